/*
 * Base user record for the ranking rows: ucid, display name and avatar URL, parcelled in that
 * order. The shown subclasses override writeToParcel and their Parcel constructor and write these
 * three fields themselves, mixed with their own.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BoardBaseUserInfoCreator;

public class BoardBaseUserInfo implements Parcelable {

	/**
	 * 用户id
	 */
	public long mUcid;
	/**
	 * 用户显示名称
	 */
	public String mUserName;
	/**
	 * 头像地址
	 */
    public String mPhotoUrl;

	public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
    }

	/**
	 * containUser compares this value against the ucid being searched for.
	 */
	public long getUcid() {
        return mUcid;
    }

    public void setUcid(long ucid) {
        this.mUcid = ucid;
    }

    public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order ucid, name, photo URL is what the Parcel constructor below relies on.
		dest.writeLong(mUcid);
		dest.writeString(mUserName);
		dest.writeString(mPhotoUrl);
	}

	public BoardBaseUserInfo() {

	}

	public BoardBaseUserInfo(Parcel in) {
		mUcid = in.readLong();
		mUserName = in.readString();
		mPhotoUrl = in.readString();
	}

	public static final Creator<BoardBaseUserInfo> CREATOR = new BoardBaseUserInfoCreator();

}
