/*
 * Holds one section of BlogActiveInfo rows plus the signed-in user's own entry, and moves between
 * components as a Parcelable. containUser lets a caller ask whether a given ucid appears in the
 * list, which the list page uses to decide which sections to reload.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.BlogActiveDataCreator;
import unnamed.StarUserMembership;

public class BlogActiveData implements Parcelable, StarUserMembership {

	/**
	 * 当前用户
	 */
	public BlogActiveInfo mCurrentUser;
	/**
	 * 数据列表
	 */
	public List<BlogActiveInfo> mList;

	public BlogActiveInfo getCurrentUser() {
		return mCurrentUser;
	}

	public void setCurrentUser(BlogActiveInfo mCurrentUser) {
		this.mCurrentUser = mCurrentUser;
	}

	public List<BlogActiveInfo> getList() {
		return mList;
	}

	public void setList(List<BlogActiveInfo> mList) {
		this.mList = mList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The current user is written first and the list second; the Parcel constructor must read
		// them in this same order.
		dest.writeParcelable(mCurrentUser, 0);
		dest.writeTypedList(mList);
	}

	public BlogActiveData() {
	}

	public BlogActiveData(Parcel in) {
		mCurrentUser = in.readParcelable(BlogActiveInfo.class.getClassLoader());
		// A null list written by writeTypedList comes back as null here, so mList may be null
		// after unparceling.
		mList = in.createTypedArrayList(BlogActiveInfo.CREATOR);
	}

	public static final Parcelable.Creator<BlogActiveData> CREATOR = new BlogActiveDataCreator();

    @Override
    public boolean containUser(long ucid) {
        // A null list counts as empty. Only mList is searched, null rows are skipped, and the
        // first ucid match returns true.
        int size = mList == null ? 0 : mList.size();
        for (int i=0; i<size; i++) {
            BoardBaseUserInfo baseUserInfo = mList.get(i);
            if (baseUserInfo != null && baseUserInfo.getUcid() == ucid) {
                return true;
            }
        }
        return false;
    }

}
