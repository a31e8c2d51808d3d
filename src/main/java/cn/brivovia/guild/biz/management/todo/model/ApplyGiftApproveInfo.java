/*
 * Holds one per-user result of a gift approval request: user id, name, failure message and failure
 * code. parse builds these from a JSON array, and they travel between components as Parcelables.
 * writeToParcel and the Parcel constructor must keep the same field order: long, string, string,
 * long.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApplyGiftApproveInfoCreator;

public class ApplyGiftApproveInfo implements Parcelable {
	public static final Parcelable.Creator<ApplyGiftApproveInfo> CREATOR = new ApplyGiftApproveInfoCreator();

	public long ucid;
	public String userName;
	public String failureMsg;
	public long failureCode;

	public ApplyGiftApproveInfo() {}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ucid);
		dest.writeString(userName);
		dest.writeString(failureMsg);
		dest.writeLong(failureCode);
	}

	/**
	 * Returns null rather than an empty list when the array is null or empty. Entries that are not
	 * JSON objects are skipped, so [obj, "x", obj] gives a list of two.
	 */
	public static ArrayList<ApplyGiftApproveInfo> parse(JSONArray array) {
		ArrayList<ApplyGiftApproveInfo> itemList;
		int length = array != null ? array.length() : 0;
		if (length == 0) {
			itemList = null;
			return itemList;
		}
		itemList = new ArrayList<ApplyGiftApproveInfo>();
		for (int i = 0; i < length; i++) {
			ApplyGiftApproveInfo message = buildDataList(array.optJSONObject(i));
			if (message != null) {
				itemList.add(message);
			}
		}
		return itemList;
	}

	private static ApplyGiftApproveInfo buildDataList(JSONObject jsonData) {
		if (jsonData == null) {
			return null;
		}
		ApplyGiftApproveInfo item = new ApplyGiftApproveInfo();
		// Missing keys take the org.json defaults: 0 for the longs and an empty string for the
		// strings.
		item.ucid = jsonData.optLong("ucid");
		item.userName = jsonData.optString("userName");
		item.failureMsg = jsonData.optString("failureMsg");
		item.failureCode = jsonData.optLong("failureCode");
		return item;
	}

	/**
	 * 反序列化
	 * 
	 * @param in
	 */
	public ApplyGiftApproveInfo(Parcel in) {
		ucid = in.readLong();
		userName = in.readString();
		failureMsg = in.readString();
		failureCode = in.readLong();
	}
}
