package cn.brivovia.im.biz.location.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LocationInfoCreator;

public class LocationInfo implements Parcelable {
    public static final String LOCATION_LAST_MODIFY_TIME = "location_last_modify_time";
    public static final String LOCATION_LNG = "location_lng";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_PROVINCE = "location_province";
    public static final String LOCATION_CITY = "location_city";
    public static final String LOCATION_CITY_CODE = "location_city_code";
    public static final Parcelable.Creator<LocationInfo> CREATOR = new LocationInfoCreator();
    private long lastModifyTime;
    private double lng;
    private double lat;
    private String province;
    private String city;
    private String cityCode;

    public long getLastModifyTime() {
        return this.lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String s) {
        this.cityCode = s;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.lastModifyTime);
        out.writeDouble(this.lng);
        out.writeDouble(this.lat);
        out.writeString(this.province);
        out.writeString(this.city);
        out.writeString(this.cityCode);
    }

    public LocationInfo() {
    }

    /**
     * Entry point for LocationInfoCreator; the creator argument is ignored.
     */
    public LocationInfo(Parcel in, LocationInfoCreator creator) {
        this(in);
    }

    private LocationInfo(Parcel in) {
        this.lastModifyTime = in.readLong();
        this.lng = in.readDouble();
        this.lat = in.readDouble();
        this.province = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
    }

    public String toString() {
        String s = "";

        try {
            JSONObject object = new JSONObject();
            object.put("location_last_modify_time", this.lastModifyTime);
            object.put("location_lng", this.lng);
            object.put("location_lat", this.lat);
            object.put("location_province", this.province);
            object.put("location_city", this.city);
            object.put("location_city_code", this.cityCode);
            s = object.toString();
        } catch (JSONException e) {
            ;
        }

        return s;
    }

    public static LocationInfo readFromString(String str) {
        LocationInfo info = new LocationInfo();

        try {
            JSONObject object = new JSONObject(str);
            info.setLastModifyTime(object.optLong("location_last_modify_time"));
            info.setLng(object.optDouble("location_lng"));
            info.setLat(object.optDouble("location_lat"));
            info.setProvince(object.optString("location_province"));
            info.setCity(object.optString("location_city"));
            info.setCityCode(object.optString("location_city_code"));
        } catch (JSONException e) {
            ;
        }

        return info;
    }
}
