/*
 * Holds a game's operations data as four strings: status, activity type and two activity image
 * URLs. parse fills them from JSON, toJSONObject writes them back under the same keys, and the
 * Parcel methods copy them in declaration order. toString returns the JSON form.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * 游戏运营数据
 * 
 * 各字段为json里对应的key
 * 
 */
public class Op implements Parcelable {

	public String status;

	/** 活动类型 */
	public String type;

	public String activityConnerUrl;

	public String activityIconUrl;

	public static Op parse(JSONObject json) {
		Op op = new Op();

		// Every field is read with optString, so absent keys give empty strings, never null. An
		// object built by parse therefore always emits all four keys from toJSONObject.
		op.status = json.optString("status");
		op.type = json.optString("type");
		op.activityConnerUrl = json.optString("activityConnerUrl");
		op.activityIconUrl = json.optString("activityIconUrl");

		return op;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.status);
		dest.writeString(this.type);
		dest.writeString(this.activityConnerUrl);
		dest.writeString(this.activityIconUrl);
	}

	public Op() {
	}

	/**
	 * Must read the four strings in the order that writeToParcel writes them.
	 */
	private Op(Parcel in) {
		this.status = in.readString();
		this.type = in.readString();
		this.activityConnerUrl = in.readString();
		this.activityIconUrl = in.readString();
	}

	public static final Parcelable.Creator<Op> CREATOR = new Parcelable.Creator<Op>() {
		public Op createFromParcel(Parcel source) {
			return new Op(source);
		}

		public Op[] newArray(int size) {
			return new Op[size];
		}
	};

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();

		try {
			// put drops any null field, so an Op built with the constructor and left unset yields
			// an empty object.
			json.put("status", this.status);
			json.put("type", this.type);
			json.put("activityConnerUrl", this.activityConnerUrl);
			json.put("activityIconUrl", this.activityIconUrl);
		} catch (JSONException e) {
			Logger.a(e);
		}

		return json;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}
}
