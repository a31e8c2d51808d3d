/*
 * A post-bar admin row: the base user fields plus gender and follow status, parcelled field by
 * field in one fixed order.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PostBarAdminInfoCreator;

public class PostBarAdminInfo extends BoardBaseUserInfo {

	/**
	 * 性别
	 */
	public int mGender;
	// 关注状态
	public int mFollowStatus;

	public int getFollowStatus() {
		return mFollowStatus;
	}

	public void setFollowStatus(int followStatus) {
		this.mFollowStatus = followStatus;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int gender) {
		this.mGender = gender;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The inherited fields are written here directly, in the order ucid, name, gender, photo
		// URL, follow status, and the Parcel constructor reads them in the same order.
		dest.writeLong(mUcid);
		dest.writeString(mUserName);
		dest.writeInt(mGender);
		dest.writeString(mPhotoUrl);
		dest.writeInt(mFollowStatus);
	}

	public PostBarAdminInfo() {

	}

	public PostBarAdminInfo(Parcel in) {
		mUcid = in.readLong();
		mUserName = in.readString();
		mGender = in.readInt();
		mPhotoUrl = in.readString();
		mFollowStatus = in.readInt();
	}

	public static final Parcelable.Creator<PostBarAdminInfo> CREATOR = new PostBarAdminInfoCreator();

}
