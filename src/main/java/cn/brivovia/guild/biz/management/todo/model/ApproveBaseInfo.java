/*
 * Parcelable record for one approval entry, with public mutable fields. writeToParcel and the
 * Parcel constructor must stay in step, and ApproveBaseInfoCreator is registered as CREATOR.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ApproveBaseInfoCreator;

/**
 * One entry of a guild approval list: the applying user (ucid and name), the entry id and the
 * text the user wrote.
 */
public class ApproveBaseInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ApproveBaseInfoCreator();

	public long userId;
	public long id;
	public String userName;
	public String content;

	/**
	 * The no-arg constructor leaves both ids at 0 and both strings null.
	 */
	public ApproveBaseInfo() {}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order (userId, id, userName, content) must match the Parcel constructor below.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeLong(id);
		dest.writeString(userName);
		dest.writeString(content);
	}

	/**
	 * Reads two longs, then two strings; changing one side without the other shifts every later
	 * field.
	 */
	public ApproveBaseInfo(Parcel in) {
		userId = in.readLong();
		id = in.readLong();
		userName = in.readString();
		content = in.readString();
	}
}
