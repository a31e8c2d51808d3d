/*
 * Holds one pending gift approval item. parse fills it from JSON, and it is parceled through the
 * fields inherited from ApproveBaseInfo. The write side and the read side use the same order:
 * userId, id, userName, content.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GiftApproveInfoCreator;

public class GiftApproveInfo extends ApproveBaseInfo implements Parcelable {
	public static final Creator<GiftApproveInfo> CREATOR = new GiftApproveInfoCreator();

	public GiftApproveInfo() {}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeLong(id);
		dest.writeString(userName);
		dest.writeString(content);
	}

	/**
	 * A null or empty array yields null rather than an empty list. Entries that are not objects
	 * are dropped without an error.
	 */
	public static ArrayList<GiftApproveInfo> parse(JSONArray array) {
		ArrayList<GiftApproveInfo> itemList;
		int length = array != null ? array.length() : 0;
		if (length == 0) {
			itemList = null;
			return itemList;
		}
		itemList = new ArrayList<GiftApproveInfo>();
		for (int i = 0; i < length; i++) {
			GiftApproveInfo message = buildDataList(array.optJSONObject(i));
			if (message != null) {
				itemList.add(message);
			}
		}
		return itemList;
	}

	private static GiftApproveInfo buildDataList(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		GiftApproveInfo item = new GiftApproveInfo();
		// The JSON key "ucid" fills the inherited userId. Absent keys become 0 or an empty string.
		item.userId = jsonData.optLong("ucid");
		item.userName = jsonData.optString("userName");
		item.content = jsonData.optString("content");
		item.id = jsonData.optLong("id");
		return item;
	}

	/**
	 * 反序列化
	 * 
	 * @param in
	 */
	public GiftApproveInfo(Parcel in) {
		userId = in.readLong();
		id = in.readLong();
		userName = in.readString();
		content = in.readString();
	}
}
