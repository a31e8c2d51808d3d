/*
 * Holds a page of a user's topic photos and a count, read from JSON or carried as a Parcel. parse
 * accepts either a response whose "data" object holds "list" and "count", or an object that holds
 * them at its top level. fastjson then maps each list element to a UserTopicPhotoInfo.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.UserTopicPhotoListInfoCreator;

public class UserTopicPhotoListInfo implements Parcelable {
	public static String PARAM_KEY_LIST = "list";
	public static String PARAM_KEY_COUNT = "count";
	public ArrayList<UserTopicPhotoInfo> list;
	public int count;

	/**
	 * Never returns null. Null input or a missing "list" gives an empty object, with list null and
	 * count 0. "count" is read only when "list" is present and defaults to 0 when absent.
	 */
	public static UserTopicPhotoListInfo parse(JSONObject json) {
		UserTopicPhotoListInfo userTopicPhotoListInfo;
		if (json == null) {
			userTopicPhotoListInfo = new UserTopicPhotoListInfo();
		} else {
			// A nested "data" object takes priority. Without one, the keys are looked up on json
			// itself.
			JSONObject data = ToastUtil.getJsonObject(json, "data");
			if (data != null) {
				json = data;
			}
			JSONArray array = ToastUtil.getJsonArray(json, PARAM_KEY_LIST);
			if (array == null) {
				userTopicPhotoListInfo = new UserTopicPhotoListInfo();
			} else {
				userTopicPhotoListInfo = new UserTopicPhotoListInfo();
				userTopicPhotoListInfo.list = (ArrayList) JSON.parseArray(array.toString(), UserTopicPhotoInfo.class);
				userTopicPhotoListInfo.count = ToastUtil.getInt(json, PARAM_KEY_COUNT, 0);
			}
		}
		return userTopicPhotoListInfo;
	}

	public int getCount() {
		return count;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public ArrayList<UserTopicPhotoInfo> getList() {
		return list;
	}

	public void setList(final ArrayList<UserTopicPhotoInfo> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the count before the list. The Parcel constructor reads them back in that order.
		dest.writeInt(this.count);
		dest.writeTypedList(this.list);
	}

	public UserTopicPhotoListInfo() {
	}

	public UserTopicPhotoListInfo(Parcel in) {
		this.count = in.readInt();
		// createTypedArrayList builds a new list from the Parcel by way of
		// UserTopicPhotoInfo.CREATOR.
		this.list = in.createTypedArrayList(UserTopicPhotoInfo.CREATOR);
	}

	public static final Parcelable.Creator<UserTopicPhotoListInfo> CREATOR = new UserTopicPhotoListInfoCreator();
}
