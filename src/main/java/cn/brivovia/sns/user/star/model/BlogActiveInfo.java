/*
 * A row in the active poster list: the base user fields plus thread count, gender, follow status
 * and order number, written to and read from a Parcel field by field in one fixed order.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BlogActiveInfoCreator;

public class BlogActiveInfo extends BoardBaseUserInfo {

	public int mThreads;
    // 性别
    public int mGender;
    // 关注状态
    public int mFollowStatus;
    // 排序号
    public int mOrderNo;

	public int getFollowStatus() {
        return mFollowStatus;
    }

    /**
     * The list page calls this after a successful follow request to store the new status.
     */
    public void setFollowStatus(int followStatus) {
        this.mFollowStatus = followStatus;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    public int getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(int orderNo) {
        this.mOrderNo = orderNo;
    }

    public int getThreads() {
		return mThreads;
	}

	public void setThreads(int threads) {
		this.mThreads = threads;
	}

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the inherited fields itself rather than through the superclass, mixed with its
		// own: ucid, name, threads, gender, photo URL, follow status, order number.
		dest.writeLong(mUcid);
		dest.writeString(mUserName);
		dest.writeInt(mThreads);
        dest.writeInt(mGender);
        dest.writeString(mPhotoUrl);
        dest.writeInt(mFollowStatus);
        dest.writeInt(mOrderNo);
	}

	public BlogActiveInfo() {

	}

	public BlogActiveInfo(Parcel in) {
		// Reads in exactly the write order above; a new field must be added at the same position
		// in both methods.
		mUcid = in.readLong();
		mUserName = in.readString();
		mThreads = in.readInt();
        mGender = in.readInt();
        mPhotoUrl = in.readString();
        mFollowStatus = in.readInt();
        mOrderNo = in.readInt();
	}

	public static final Parcelable.Creator<BlogActiveInfo> CREATOR = new BlogActiveInfoCreator();

}
