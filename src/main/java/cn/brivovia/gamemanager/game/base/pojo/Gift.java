/*
 * Holds two gift flags for a game: whether it has a gift pack and whether it has an activation
 * code. parse reads them from JSON, toJSONObject writes them back under the same keys, and the
 * class also supports Parcel; toString returns the JSON text.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * 关于礼包的游戏属性
 * 
 * 各字段为json里对应的key
 * 
 */
public class Gift implements Parcelable {

	/** 是否有礼包 */
	public boolean hasGift;

	/** 是否有激活码 */
	public boolean hasActivationCode;

	public static Gift parse(JSONObject json) {
		Gift gift = new Gift();

		// optBoolean gives false for an absent key, so a game without these keys reads as having
		// neither.
		gift.hasGift = json.optBoolean("hasGift");
		gift.hasActivationCode = json.optBoolean("hasActivationCode");

		return gift;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as one byte, 1 or 0, and is read back as true for any non-zero
		// byte.
		dest.writeByte(this.hasGift ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hasActivationCode ? (byte) 1 : (byte) 0);
	}

	public Gift() {
	}

	private Gift(Parcel in) {
		this.hasGift = in.readByte() != 0;
		this.hasActivationCode = in.readByte() != 0;
	}

	public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
		public Gift createFromParcel(Parcel source) {
			return new Gift(source);
		}

		public Gift[] newArray(int size) {
			return new Gift[size];
		}
	};

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();

		// put throws JSONException only for a null name, which cannot happen with these literal
		// keys. The catch satisfies the checked exception, and the object is returned either way.
		try {
			json.put("hasGift", this.hasGift);
			json.put("hasActivationCode", this.hasActivationCode);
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
