/*
 * Holds a topic favorite: besides the shared favorite fields it keeps a publish type, video and
 * guide URLs, a remote video URL and the topic's share info. JSON input supplies these from the
 * nested "ext" object, with share info built by TopicShareInfo.parseJson; Parcel input reads them
 * after the superclass part, and CREATOR rebuilds instances from a Parcel.
 */
package cn.brivovia.sns.favorite.model.pojo;

import android.os.Parcel;

import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FeedFavoriteInfoCreator;
import unnamed.ToastUtil;

/**
 * 话题收藏
 */
public class FeedFavoriteInfo extends BaseFavoriteInfo {

    public int publishType;
    public String videoUrl;
    public String guideUrl;
    public String videoRemoteUrl;

    public TopicShareInfo shareInfo;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (publish type, video, remote video, guide, share info) differs from
        // the field declarations but must match the Parcel constructor exactly, after the
        // superclass block.
        super.writeToParcel(dest, flags);
        dest.writeInt(publishType);
        dest.writeString(videoUrl);
        dest.writeString(videoRemoteUrl);
        dest.writeString(guideUrl);
        dest.writeParcelable(shareInfo, 0);
    }

    public FeedFavoriteInfo(Parcel source) {
        super(source);
        publishType = source.readInt();
        videoUrl = source.readString();
        videoRemoteUrl = source.readString();
        guideUrl = source.readString();
        shareInfo = source.readParcelable(TopicShareInfo.class.getClassLoader());
    }

    public FeedFavoriteInfo() {

    }


    public FeedFavoriteInfo(JSONObject json) {
        super(json);
        // Without an "ext" object every feed-specific field, shareInfo included, keeps its default
        // of 0 or null.
        JSONObject extObject = json.optJSONObject("ext");
        if (extObject != null) {
            publishType = extObject.optInt("publishType");
            videoUrl = extObject.optString("videoUrl");
            videoRemoteUrl = extObject.optString("videoRemoteUrl");
            guideUrl = extObject.optString("guideUrl");
            JSONObject shareJson = extObject.optJSONObject("shareInfo");
            shareInfo = TopicShareInfo.parseJson(shareJson);
        }
    }

    public static FeedFavoriteInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new FeedFavoriteInfo(json);
    }


    public static ArrayList<FeedFavoriteInfo> parse(JSONArray jsonArray) {
        int length = 0;
        if (jsonArray != null) {
            length = jsonArray.length();
        }
        // Null or empty input returns null; elements for which parse returns null are skipped, so
        // the list can be shorter than the array.
        if (length == 0) {
            return null;
        }
        ArrayList<FeedFavoriteInfo> list = new ArrayList<FeedFavoriteInfo>();
        for (int i = 0; i < length; i++) {
            JSONObject json = ToastUtil.getJsonObject(jsonArray, i);
            FeedFavoriteInfo item = FeedFavoriteInfo.parse(json);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedFavoriteInfo> CREATOR = new FeedFavoriteInfoCreator();
}
