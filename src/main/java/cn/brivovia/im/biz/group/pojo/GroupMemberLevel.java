/*
 * Pairs a level id with its display name and carries it through an Android Parcel as an int
 * followed by a string, which the Parcel constructor reads back in the same order. Equality and
 * hashing both use both values.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GroupMemberLevelCreator;

public class GroupMemberLevel implements Parcelable {
	/**
	 * 该等级Id
	 */
	public int levelId;

	/**
	 * 该等级名
	 */
	public String levelName;

	@Override
	public int describeContents() {
		return 0;
	}

	public GroupMemberLevel(int levelId, String levelName) {
		this.levelId = levelId;
		this.levelName = levelName;
	}

	public GroupMemberLevel(Parcel in) {
		levelId = in.readInt();
		levelName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.levelId);
		dest.writeString(this.levelName);
	}

	public static final Parcelable.Creator<GroupMemberLevel> CREATOR = new GroupMemberLevelCreator();

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		GroupMemberLevel that = (GroupMemberLevel) o;

		if (levelId != that.levelId)
			return false;
		if (levelName != null ? !levelName.equals(that.levelName)
				: that.levelName != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// The hash starts from levelId and then adds the name's hash after multiplying by 31. For
		// example, id 3 with a null name hashes to 31 * 3 + 0 = 93.
		int result = levelId;
		result = 31 * result + (levelName != null ? levelName.hashCode() : 0);
		return result;
	}
}
