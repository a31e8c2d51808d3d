/*
 * One entry of the personal flower ranking: flower count, follow status, gender and rank position,
 * plus the ucid, name and photo URL it inherits from BoardBaseUserInfo. writeToParcel writes all
 * seven values in a fixed order, and the Parcel constructor must read them in exactly that order
 * and with the same types, or every later field is shifted. CREATOR is what UserRankData hands to
 * createTypedArrayList when it rebuilds its list.
 */
package cn.brivovia.sns.user.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserRankInfoCreator;

public class UserRankInfo extends BoardBaseUserInfo {
    /**
     * 鲜花数
     */
    public int mFlowerCount;
    /**
     * 关注状态1关注3互相关注
     */
    public int mFollowStatus;
    /**
     * 性别
     */
    public int mGender;
    /**
     * 排名
     */
    public int mOrderNo;

    public int getFlowerCount() {
        return mFlowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        mFlowerCount = flowerCount;
    }

    public int getFollowStatus() {
        return mFollowStatus;
    }

    public void setFollowStatus(int followStatus) {
        mFollowStatus = followStatus;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public int getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(int orderNo) {
        mOrderNo = orderNo;
    }

    public UserRankInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: order number, flower count, ucid, name, gender, photo URL, follow status;
        // the constructor below mirrors it.
        dest.writeInt(this.mOrderNo);
        dest.writeInt(this.mFlowerCount);
        // The ucid is written as a long, so the reader must use readLong to keep the following
        // fields aligned.
        dest.writeLong(this.mUcid);
        dest.writeString(this.mUserName);
        dest.writeInt(this.mGender);
        dest.writeString(this.mPhotoUrl);
        dest.writeInt(this.mFollowStatus);
    }

    public UserRankInfo(Parcel in) {
        // Reads must follow the write order in writeToParcel field for field.
        this.mOrderNo = in.readInt();
        this.mFlowerCount = in.readInt();
        this.mUcid = in.readLong();
        this.mUserName = in.readString();
        this.mGender = in.readInt();
        this.mPhotoUrl = in.readString();
        this.mFollowStatus = in.readInt();
    }

    public static final Parcelable.Creator<UserRankInfo> CREATOR = new UserRankInfoCreator();
}
