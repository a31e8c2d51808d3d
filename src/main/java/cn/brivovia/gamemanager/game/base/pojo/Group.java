/*
 * Holds a game group's flag, name, creation time and game count. parse builds it from JSON,
 * toJSONObject writes it back under the same keys, and the class also supports Parcel; toString
 * gives the JSON text. parse(toJSONObject()) reproduces the fields, except that null strings come
 * back as empty strings.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * 游戏分组
 * 
 * 各字段为json里对应的key
 * 
 */
public class Group implements Parcelable {

	/** 标记 */
	public String flag;

	/** 名称 */
	public String name;

	/** 创建时间 */
	public String createTime;

	/** 游戏数目 */
	public int total;

	public static Group parse(JSONObject json) {
		Group group = new Group();

		// An absent string key becomes an empty string and an absent total becomes 0.
		group.flag = json.optString("flag");
		group.name = json.optString("name");
		group.createTime = json.optString("createTime");
		group.total = json.optInt("total");

		return group;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.flag);
		dest.writeString(this.name);
		dest.writeString(this.createTime);
		dest.writeInt(this.total);
	}

	public Group() {
	}

	/**
	 * Reads flag, name, createTime and total in the order they were written.
	 */
	private Group(Parcel in) {
		this.flag = in.readString();
		this.name = in.readString();
		this.createTime = in.readString();
		this.total = in.readInt();
	}

	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		public Group createFromParcel(Parcel source) {
			return new Group(source);
		}

		public Group[] newArray(int size) {
			return new Group[size];
		}
	};

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();

		try {
			// JSONObject.put removes the key when the value is null, so unset strings are left out
			// of the output rather than written as null.
			json.put("flag", this.flag);
			json.put("name", this.name);
			json.put("createTime", this.createTime);
			json.put("total", this.total);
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
