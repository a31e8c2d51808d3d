/*
 * Holds a game's update version range as three strings: the newest version, the lowest version
 * that can still upgrade, and the target of an incremental upgrade. parse reads them from JSON,
 * toJSONObject writes them back under the same keys, and the Parcel methods copy them in
 * declaration order; toString yields the JSON text.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * 游戏更新属性
 * 
 * 各字段为json里对应的key
 * 
 */
public class PkgDetail implements Parcelable {

	/** 最新版本 */
	public String highVer;

	/** 最低可升级版本 */
	public String lowVer;

	/** 增量升级的目标版本 */
	public String targetVer;

	public static PkgDetail parse(JSONObject json) {
		PkgDetail pkgDetail = new PkgDetail();

		// An absent key gives an empty string, so an empty value rather than null marks a missing
		// version. json itself must not be null.
		pkgDetail.highVer = json.optString("highVer");
		pkgDetail.lowVer = json.optString("lowVer");
		pkgDetail.targetVer = json.optString("targetVer");

		return pkgDetail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.highVer);
		dest.writeString(this.lowVer);
		dest.writeString(this.targetVer);
	}

	public PkgDetail() {
	}

	/**
	 * Reads highVer, lowVer and targetVer in the order that writeToParcel writes them.
	 */
	private PkgDetail(Parcel in) {
		this.highVer = in.readString();
		this.lowVer = in.readString();
		this.targetVer = in.readString();
	}

	public static final Parcelable.Creator<PkgDetail> CREATOR = new Parcelable.Creator<PkgDetail>() {
		public PkgDetail createFromParcel(Parcel source) {
			return new PkgDetail(source);
		}

		public PkgDetail[] newArray(int size) {
			return new PkgDetail[size];
		}
	};

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();

		try {
			json.put("highVer", this.highVer);
			json.put("lowVer", this.lowVer);
			json.put("targetVer", this.targetVer);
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
