/*
 * Describes one photo in a user's album: its id, original and thumbnail addresses, and a status
 * code. The data is read from one JSON list element and written to a Parcel as three strings
 * followed by an int.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.UserPhotoCreator;

/**
 * 用户相册照片信息
 */
public class UserPhoto implements Parcelable {
    public String id; // 用户相册照片ID ，每张照片的唯一标识ID
    public String photoUrl; // 用户照片原始图片地址
    public String thumbnailsUrl; // 用户照片缩略图地址
    public int status; // 照片状态

    public static final String KEY_PROPERTY_PHOTO_ID = "id"; // 用户相册照片ID ，每张照片的唯一标识ID
    public static final String KEY_PROPERTY_PHOTO_URL = "photoUrl"; // 用户照片原始图片地址
    public static final String KEY_PROPERTY_THUMBNAILS_URL = "thumbnailsUrl"; // 用户照片缩略图地址
    public static final String KEY_PROPERTY_PHOTO_STATUS = "status"; // 照片状态

    /**
     * The creator argument is ignored; this constructor only delegates to the private Parcel
     * reader.
     */
    public UserPhoto(Parcel in, UserPhotoCreator creator) {
        this(in);
    }

    public UserPhoto() {
    }

    /**
     * 解析UserPhoto
     */
    public static UserPhoto parseUserPhoto(JSONObject jsonObject) {
        // Returns null only for null input. Missing keys give empty strings from optString and 0
        // from optInt, so the string fields are never null after parsing.
        UserPhoto photo = null;
        if (null != jsonObject) {
            photo = new UserPhoto();
            photo.id = jsonObject.optString(KEY_PROPERTY_PHOTO_ID);
            photo.photoUrl = jsonObject.optString(KEY_PROPERTY_PHOTO_URL);
            photo.thumbnailsUrl = jsonObject.optString(KEY_PROPERTY_THUMBNAILS_URL);
            photo.status = jsonObject.optInt(KEY_PROPERTY_PHOTO_STATUS);
        }
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private Parcel constructor below must read fields in this same order.
        dest.writeString(id);
        dest.writeString(photoUrl);
        dest.writeString(thumbnailsUrl);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<UserPhoto> CREATOR = new UserPhotoCreator();

    private UserPhoto(Parcel in) {
        id = in.readString();
        photoUrl = in.readString();
        thumbnailsUrl = in.readString();
        status = in.readInt();
    }
}
