/*
 * Holds a single photo string and moves it across a Parcel; the Parcel constructor reads back
 * exactly the one string that writeToParcel writes.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserTopicPhotoInfoCreator;

/**
 * One photo of the user's diary (topic) album; fastjson fills it from an item of the album list.
 */
public class UserTopicPhotoInfo implements Parcelable {
    public String photo;

    public String getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photo);
    }

    public UserTopicPhotoInfo() {
    }

    public UserTopicPhotoInfo(Parcel in) {
        this.photo = in.readString();
    }

    public static final Parcelable.Creator<UserTopicPhotoInfo> CREATOR = new UserTopicPhotoInfoCreator();
}
