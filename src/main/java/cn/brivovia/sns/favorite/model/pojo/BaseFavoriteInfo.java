/*
 * Carries the fields shared by both favorite kinds: favorite id, resource type and id, creation
 * time, title, summary, photo URLs and the author. The feed and article favorites extend it, and
 * their JSON and Parcel constructors call the ones here first and then handle their own extra
 * data, so the layout written here forms the leading part of a subclass Parcel.
 */
package cn.brivovia.sns.favorite.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseFavoriteInfoCreator;
import unnamed.ToastUtil;

/**
 * <h3> {@link BaseFavoriteInfo}继承关系 </h3>
 * <p> <li>{@link FeedFavoriteInfo}  <li>{@link ArticleFavoriteInfo} </p>
 */
public class BaseFavoriteInfo implements Parcelable {

    public AuthorInfo authorInfo;
    public String favoriteId;
    public int resourceType;
    public String resourceId;
    public long createTime;
    public String title;
    public String summary;
    public List<String> photos;

    /**
     * json must be non-null, otherwise the first optString call throws; the subclass parse methods
     * check for null before reaching here.
     */
    public BaseFavoriteInfo(JSONObject json) {
        favoriteId = json.optString("favoriteId");
        resourceType = json.optInt("resourceType");
        resourceId = json.optString("resourceId");
        createTime = json.optLong("createTime");
        title = json.optString("title");
        summary = json.optString("summary");

        photos = parsePhotoList(json);

        JSONObject authorjson = json.optJSONObject("authorInfo");
        // AuthorInfo.parse returns an object even when "authorInfo" is missing, so authorInfo is
        // never null after JSON parsing.
        authorInfo = AuthorInfo.parse(authorjson);
    }


    public static ArrayList<String> parsePhotoList(JSONObject json) {

        JSONArray photosJson = json.optJSONArray("photos");
        // A missing "photos" array leaves the result null, while an empty array gives an empty
        // list.
        ArrayList<String> photos = null;
        if (photosJson != null) {
            photos = new ArrayList<String>();
            for (int i = 0; i < photosJson.length(); i++) {
                String photo = ToastUtil.getString(photosJson, i);
                photos.add(photo);
            }
        }
        return photos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(favoriteId);
        dest.writeInt(resourceType);
        dest.writeString(resourceId);
        dest.writeLong(createTime);
        dest.writeString(title);
        dest.writeString(summary);
        // writeStringList pairs with createStringArrayList in the Parcel constructor, and a null
        // list comes back as null.
        dest.writeStringList(photos);
        dest.writeParcelable(authorInfo, 0);
    }

    public static final Creator<BaseFavoriteInfo> CREATOR = new BaseFavoriteInfoCreator();

    public BaseFavoriteInfo() {

    }

    public BaseFavoriteInfo(Parcel source) {
        favoriteId = source.readString();
        resourceType = source.readInt();
        resourceId = source.readString();
        createTime = source.readLong();
        title = source.readString();
        summary = source.readString();
        photos = source.createStringArrayList();
        authorInfo = source.readParcelable(AuthorInfo.class.getClassLoader());

    }

}
