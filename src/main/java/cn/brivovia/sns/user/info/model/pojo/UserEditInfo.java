/*
 * Holds a user's editable profile, including photo, nickname and sign with their audit statuses,
 * gender, birthday, home province and city, and a visibility flag, and moves it through a Parcel.
 * The no-arg constructor fills every field with a default. The private Parcel constructor reads
 * the same fourteen values that writeToParcel writes, in the same order. The class has no parser,
 * and the fields are public.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserEditInfoCreator;

public class UserEditInfo implements Parcelable {

    /** 图片id */
    public String photoId;

    /** 图片URL */
    public String photoUrl;

    /** 小图URL */
    public String thumbnailsUrl;

    /** 昵称 */
    public String userName;

    /** 昵称审核状态 */
    public int userNameAuditStatus;

    /** 签名 */
    public String sign;

    /** 签名审核状态 */
    public int signAuditStatus;

    /** 用户性别 */
    public int gender;

    /** 出生年月 */
    public String birthday;

    /** 最近居住地省份id */
    public int provinceId;

    /** 最近居住地省份名称 */
    public String province;

    /** 最近居住地城市Id */
    public int cityId;

    /** 最近居住地城市名称 */
    public String city;

    /** 是否显示 */
    public boolean isVisible;

    /**
     * Strings start as "" so a fresh instance has no null strings; the numeric defaults are 1 for
     * both audit statuses, 2 for gender and -1 for both place ids.
     */
    public UserEditInfo() {
        photoId = "";
        photoUrl = "";
        thumbnailsUrl = "";
        userName = "";
        userNameAuditStatus = 1;
        sign = "";
        signAuditStatus = 1;
        gender = 2;
        birthday = "";
        provinceId = -1;
        province = "";
        cityId = -1;
        city = "";
        isVisible = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(photoUrl);
        dest.writeString(thumbnailsUrl);
        dest.writeString(userName);
        dest.writeInt(userNameAuditStatus);
        dest.writeString(sign);
        dest.writeInt(signAuditStatus);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeInt(provinceId);
        dest.writeString(province);
        dest.writeInt(cityId);
        dest.writeString(city);
        // The boolean goes into the Parcel as one byte, 0x01 or 0x00, and the Parcel constructor
        // turns any nonzero byte back into true.
        dest.writeByte((byte)(isVisible ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<UserEditInfo> CREATOR = new UserEditInfoCreator();

    /** Used by the creator, which lives outside this class. */
    public UserEditInfo(Parcel source, UserEditInfoCreator creator) {
        this(source);
    }

    /**
     * The reads that follow replace these defaults one by one, so every field ends up with the
     * Parcel's value.
     */
    private UserEditInfo(Parcel source) {
        photoId = "";
        photoUrl = "";
        thumbnailsUrl = "";
        userName = "";
        userNameAuditStatus = 1;
        sign = "";
        signAuditStatus = 1;
        gender = 2;
        birthday = "";
        provinceId = -1;
        province = "";
        cityId = -1;
        city = "";
        isVisible = true;
        photoId = source.readString();
        photoUrl = source.readString();
        thumbnailsUrl = source.readString();
        userName = source.readString();
        userNameAuditStatus = source.readInt();
        sign = source.readString();
        signAuditStatus = source.readInt();
        gender = source.readInt();
        birthday = source.readString();
        provinceId = source.readInt();
        province = source.readString();
        cityId = source.readInt();
        city = source.readString();
        isVisible = source.readByte() != 0x00;
    }
}
