/*
 * Describes the share card attached to a topic: a numeric share type with title, content, URL,
 * image URL and a defaultRemoteUrl string. It converts to and from JSON through parseJson and
 * toJson. It converts to and from a Parcel through writeToParcel and the Parcel constructor, which
 * must keep the same field order. TopicInfo.parseJson builds it from the topic's shareInfo object.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TopicShareInfoCreator;

public class TopicShareInfo implements Parcelable, Serializable {

    public static final int SHARE_TYPE_VIDEO = 1;

    public static final int SHARE_TYPE_PICTURE = 2;

    public static final int SHARE_TYPE_OFFICIAL_ACCOUNT = 3;

    public static final int SHARE_TYPE_BUSINESS_CARD = 4;

    public static final Creator<TopicShareInfo> CREATOR = new TopicShareInfoCreator();

    /**
     * The SHARE_TYPE_* constants are its named values. parseJson stores 0 when the key is missing.
     */
    private int shareType;

    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private String shareImageUrl;

    private String defaultRemoteUrl;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDefaultRemoteUrl(String defaultRemoteUrl) {
        this.defaultRemoteUrl = defaultRemoteUrl;
    }

    public String getDefaultRemoteUrl() {
        return defaultRemoteUrl;
    }

    /**
     * Missing keys leave shareType at 0 and each string empty rather than null, so calling toJson
     * on a parsed object writes every key back out.
     */
    public static TopicShareInfo parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TopicShareInfo shareInfo = new TopicShareInfo();
        shareInfo.setShareType(json.optInt("shareType"));
        shareInfo.setShareTitle(json.optString("shareTitle"));
        shareInfo.setShareContent(json.optString("shareContent"));
        shareInfo.setShareUrl(json.optString("shareUrl"));
        shareInfo.setShareImageUrl(json.optString("shareImageUrl"));
        shareInfo.setDefaultRemoteUrl(json.optString("defaultRemoteUrl"));
        return shareInfo;
    }

    /**
     * A null string field is dropped rather than written, because org.json's put removes the key
     * when the value is null. If a put throws JSONException, the exception is swallowed and the
     * object is returned holding only the keys put before it.
     */
    public static JSONObject toJson(TopicShareInfo shareInfo) {
        if (shareInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("shareType", shareInfo.getShareType());
            json.put("shareTitle", shareInfo.getShareTitle());
            json.put("shareContent", shareInfo.getShareContent());
            json.put("shareUrl", shareInfo.getShareUrl());
            json.put("shareImageUrl", shareInfo.getShareImageUrl());
            json.put("defaultRemoteUrl", shareInfo.getDefaultRemoteUrl());

        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareUrl);
        dest.writeString(shareImageUrl);
        dest.writeString(defaultRemoteUrl);
    }

    public TopicShareInfo() {

    }

    public TopicShareInfo(Parcel in) {
        shareType = in.readInt();
        shareTitle = in.readString();
        shareContent = in.readString();
        shareUrl = in.readString();
        shareImageUrl = in.readString();
        defaultRemoteUrl = in.readString();
    }
}
