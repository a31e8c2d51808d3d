/*
 * Carries one star's profile between Android components. writeToParcel flattens the nine fields,
 * and the Parcel constructor reads them back in the same order. CREATOR supplies instances when
 * unparcelling.
 */
package cn.brivovia.sns.user.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StarDetailInfoCreator;

/**
 * 明星信息（id、姓名、性别、壁纸url、头像url、粉丝数、排名、是否关注）
 */
public class StarDetailInfo implements Parcelable {
    public long ucid;
    public String userName;
    public int gender;
    public String photoUrl;
    public String backgroundUrl;
    public int fansCount;
    public int orderNo;
    public int followStatus;
    public int forumId;//论坛id

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the Parcel constructor exactly. Inserting or
        // reordering one write shifts every later read.
        dest.writeLong(this.ucid);
        dest.writeString(this.userName);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeInt(this.fansCount);
        dest.writeInt(this.orderNo);
        dest.writeInt(this.followStatus);
        dest.writeInt(this.forumId);
    }

    public StarDetailInfo() {
    }

    public StarDetailInfo(Parcel in) {
        this.ucid = in.readLong();
        this.userName = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.fansCount = in.readInt();
        this.orderNo = in.readInt();
        this.followStatus = in.readInt();
        this.forumId = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, and the rebuilding
     * is delegated to StarDetailInfoCreator.
     */
    public static final Parcelable.Creator<StarDetailInfo> CREATOR = new StarDetailInfoCreator();

}
