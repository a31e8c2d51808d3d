/*
 * Holds one pending join-guild approval item, with the requester's quit count and a batch-mode
 * flag. It is parsed from JSON and parceled field by field. The Parcel constructor must read in
 * exactly the write order: quitCount, userId, id, userName, content, then the flag byte.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JoinGuildApproveInfoCreator;

public class JoinGuildApproveInfo extends ApproveBaseInfo {

	public static final Parcelable.Creator<JoinGuildApproveInfo> CREATOR = new JoinGuildApproveInfoCreator();

	public int quitCount;
	/**
	 * This flag is not read from JSON, so parsed items start with it false. It survives parceling
	 * as a byte of 1 or 0.
	 */
	public boolean isBatchMode;
	
	public JoinGuildApproveInfo() {}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(quitCount);
		dest.writeLong(userId);
		dest.writeLong(id);
		dest.writeString(userName);
		dest.writeString(content);
		dest.writeByte((byte) (isBatchMode ? 1 : 0));
	}

	/**
	 * A null or empty array gives null. Any entry that is not an object is skipped, so the list
	 * can be shorter than the array.
	 */
	public static ArrayList<JoinGuildApproveInfo> parse(JSONArray array) {
		ArrayList<JoinGuildApproveInfo> itemList;
		int length = array != null ? array.length() : 0;
		if (length == 0) {
			itemList = null;
			return itemList;
		}
		itemList = new ArrayList<JoinGuildApproveInfo>();
		for (int i = 0; i < length; i++) {
			JoinGuildApproveInfo message = buildDataList(array.optJSONObject(i));
			if (message != null) {
				itemList.add(message);
			}
		}
		return itemList;
	}

	private static JoinGuildApproveInfo buildDataList(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		JoinGuildApproveInfo item = new JoinGuildApproveInfo();
		item.userId = jsonData.optLong("ucid");
		item.userName = jsonData.optString("userName");
		item.content = jsonData.optString("content");
		item.id = jsonData.optLong("id");
		// optInt returns 0 when quitCount is missing.
		item.quitCount = jsonData.optInt("quitCount");
		item.isBatchMode = false;
		return item;
	}

	
	/**
	 * 反序列化
	 * 
	 * @param in
	 */
	public JoinGuildApproveInfo(Parcel in) {
		quitCount = in.readInt();
		userId = in.readLong();
		id = in.readLong();
		userName = in.readString();
		content = in.readString();
		isBatchMode = in.readByte() != 0;
	}

}
