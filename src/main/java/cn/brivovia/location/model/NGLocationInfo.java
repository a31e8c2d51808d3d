/*
 * Holds one location fix with its address, point of interest and status, and converts it to and
 * from JSON and Parcel form. toString writes JSON with org.json, and formatFromString reads the
 * same keys back with fastjson. writeToParcel pairs with the Parcel constructor so the object can
 * travel between components. The two JSON methods must agree on keys, and the two Parcel methods
 * must agree on field order.
 */
package cn.brivovia.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NGLocationInfoCreator;

/**
 * 定位信息
 */
public class NGLocationInfo implements Parcelable {

	public double longitude;	// 经度
	public double latitude;		// 纬度
	public long lastModifyTime;	// 最后修改时间
	public double altitude;		// 海拔
	public float accuracy;		// 精度

	public float bearing;		// 设备的方向

	public String country;		// 国家
	public String province;		// 省份
	public String cityName;		// 城市名称
	public String cityCode;		// 城市代码
	public String district;		// 区
	public String street;		// 街道(门牌号)
	public String address;		// 地址信息
	public String road;			// 道路

	public String poiId;		// poi 地点标识
	public String poiName;		// poi 地点名称

	/** 定位类型 */
	public String provider;	

	/**
	 * @see {@link NGLocationStatus} 状态
	 */
	public NGLocationStatus mStatus;

	public NGLocationInfo() {

	}

	@Override
	public String toString() {
		// putOpt skips null values, so null strings are absent from the output.
		JSONObject json = new JSONObject();
		// A JSONException stops adding the remaining keys, and the partly filled object is still
		// returned.
		try {
			json.putOpt("longitude", longitude);
			json.putOpt("latitude", latitude);
			json.putOpt("country", country);
			json.putOpt("province", province);
			json.putOpt("city_name", cityName);
			json.putOpt("district", district);
			json.putOpt("address", address);
			json.putOpt("last_modify_time", lastModifyTime);
			json.putOpt("altitude", altitude);
			json.putOpt("accuracy", accuracy);
			json.putOpt("bearing", bearing);
			json.putOpt("poiId", poiId);
			json.putOpt("poi_name", poiName);
			json.putOpt("road", road);
			json.putOpt("street", street);
			json.putOpt("provider", provider);
			json.putOpt("city_code", cityCode);
			// Status keys are written only when a status is set.
			if (mStatus != null) {
				json.putOpt("status_code", mStatus.statusCode);
				json.putOpt("status_msg", mStatus.statusMsg);
			}
		} catch (JSONException e) {
		}
		return json.toString();
	}

	public static NGLocationInfo formatFromString(String strJson) {
		NGLocationInfo info = null;
		if(strJson != null){
		try {
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(strJson);
				if (json != null) {
					info = new NGLocationInfo();
					// These getters return boxed values, so a missing numeric key unboxes null
					// into a NullPointerException, which the catch turns into a null result.
					info.longitude = json.getDouble("longitude");
					info.latitude = json.getDouble("latitude");
					info.country = json.getString("country");
					info.province = json.getString("province");
					info.cityName = json.getString("city_name");
					info.district = json.getString("district");
					info.address = json.getString("address");
					info.lastModifyTime = json.getLong("last_modify_time");
					info.altitude = json.getDouble("altitude");
					info.accuracy = json.getFloat("accuracy");
					info.bearing = json.getFloat("bearing");
					info.poiId = json.getString("poiId");
					info.poiName = json.getString("poi_name");
					info.road = json.getString("road");
					info.street = json.getString("street");
					info.provider = json.getString("provider");
					info.cityCode = json.getString("city_code");
					// A status object is always attached, even when the JSON has no status keys,
					// so a round trip turns a null mStatus into an empty one.
					NGLocationStatus status = new NGLocationStatus();
					// Checked first because unboxing a missing status_code would throw.
					if (json.getInteger("status_code") != null) {
						status.statusCode = json.getInteger("status_code");
					}
					status.statusMsg = json.getString("status_msg");
					info.mStatus = status;
				}
		} catch (Exception e) {
			// Malformed JSON gives null rather than a partly filled object.
			info = null;
		}
	}
		return info;
	}

	@Override
	public int describeContents() {
		// No file descriptors are carried, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order differs from the field declaration order and must match the Parcel
		// constructor read for read. A new field has to go in the same position in both.
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeLong(lastModifyTime);
		dest.writeDouble(altitude);
		dest.writeFloat(accuracy);
		dest.writeFloat(bearing);
		dest.writeString(address);
		dest.writeString(country);
		dest.writeString(district);
		dest.writeString(poiId);
		dest.writeString(poiName);
		dest.writeString(road);
		dest.writeString(street);
		dest.writeString(provider);
		dest.writeString(province);
		dest.writeString(cityName);
		dest.writeString(cityCode);
		dest.writeParcelable(mStatus, 0);
	}

	public static final Parcelable.Creator<NGLocationInfo> CREATOR = new NGLocationInfoCreator();

	public NGLocationInfo(Parcel in) {
		longitude = in.readDouble();
		latitude = in.readDouble();
		lastModifyTime = in.readLong();
		altitude = in.readDouble();
		accuracy = in.readFloat();
		bearing = in.readFloat();
		address = in.readString();
		country = in.readString();
		district = in.readString();
		poiId = in.readString();
		poiName = in.readString();
		road = in.readString();
		street = in.readString();
		provider = in.readString();
		province = in.readString();
		cityName = in.readString();
		cityCode = in.readString();
		mStatus = in.readParcelable(NGLocationStatus.class.getClassLoader());
	}
}
