// Stand-in for the location SDK's AMapLocation (com.amap.api.location, v1 API): a Location with the
// address parts the SDK's server adds; here only what the system location gives is filled in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private AMapException exception = new AMapException();
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String address;
    private String poiId;
    private String poiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapException getAMapException() {
        return exception;
    }

    public void setAMapException(AMapException exception) {
        this.exception = exception;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }
}
