/*
 * Holds the data a profile setup guide works with: chosen and default user names, gender, custom
 * and default avatar references, and whether the profile is complete. All state is private and
 * reached through getters and setters. The object travels between Android components as a Parcel.
 * writeToParcel and the public Parcel constructor must handle the seven fields in the same order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserProfileGuideInfoCreator;

public class UserProfileGuideInfo implements Parcelable {

    private String userName;
    private String defaultUserName;
    private int gender;
    private String customAvatar;
    private String customThumbnailAvatar;
    private String defaultAvatar;
    /**
     * Exposed through isComplete() and setIsComplete(), so the accessor names do not follow one
     * pattern.
     */
    private boolean isComplete;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDefaultUserName() {
        return defaultUserName;
    }

    public void setDefaultUserName(String defaultUserName) {
        this.defaultUserName = defaultUserName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    public String getCustomThumbnailAvatar() {
        return customThumbnailAvatar;
    }

    public void setCustomThumbnailAvatar(String customThumbnailAvatar) {
        this.customThumbnailAvatar = customThumbnailAvatar;
    }

    public String getDefaultAvatar() {
        return defaultAvatar;
    }

    public void setDefaultAvatar(String defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public UserProfileGuideInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.defaultUserName);
        dest.writeInt(this.gender);
        dest.writeString(this.customAvatar);
        dest.writeString(this.customThumbnailAvatar);
        dest.writeString(this.defaultAvatar);
        dest.writeByte(this.isComplete ? (byte) 1 : (byte) 0);
    }

    /**
     * This constructor is public, unlike the private ones in the sibling classes, so the creator
     * can call it directly. It must read fields in the order writeToParcel wrote them.
     */
    public UserProfileGuideInfo(Parcel in) {
        this.userName = in.readString();
        this.defaultUserName = in.readString();
        this.gender = in.readInt();
        this.customAvatar = in.readString();
        this.customThumbnailAvatar = in.readString();
        this.defaultAvatar = in.readString();
        // Any non-zero byte reads back as true.
        this.isComplete = in.readByte() != 0;
    }

    public static final Creator<UserProfileGuideInfo> CREATOR = new UserProfileGuideInfoCreator();
}
