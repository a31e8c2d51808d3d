/*
 * Holds one comment on a topic, built either from a server JSON object through parseJson or from a
 * Parcel through the Parcel constructor, and written back out by writeToParcel. parseJsonArr turns
 * a JSON array into a list by calling parseJson on each element, and the nested commenter and
 * replyTo users are handed to GuildUserInfo.parseJson. The Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.TopicCommentCreator;

public class TopicComment implements Parcelable {

    public static final int MENU_CANCEL = -1;

    public static final int MENU_ORDER_OLD_TO_NEW = 1;

    public static final int MENU_ORDER_NEW_TO_OLD = 2;

    public static final Creator<TopicComment> CREATOR = new TopicCommentCreator();

    private String id;

    private String topicId;

    private String text;

    private String createTime;

    private GuildUserInfo commenter;

    private GuildUserInfo replyTo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public GuildUserInfo getCommenter() {
        return commenter;
    }

    public void setCommenter(GuildUserInfo commenter) {
        this.commenter = commenter;
    }

    public GuildUserInfo getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(GuildUserInfo replyTo) {
        this.replyTo = replyTo;
    }

    /**
     * Returns null, not an empty list, for a null or zero-length array, so TopicInfo.parseJson
     * stores null comments when the server sends []. For each index the element is fetched through
     * ToastUtil.getJsonObject and passed to parseJson; if that call yields null, parseJson returns
     * null and a null entry is added to the list.
     */
    public static ArrayList<TopicComment> parseJsonArr(JSONArray jsonArr) {
        if (jsonArr == null || jsonArr.length() == 0) {
            return null;
        }
        ArrayList<TopicComment> list = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            list.add(parseJson(ToastUtil.getJsonObject(jsonArr, i)));
        }
        return list;
    }

    public static TopicComment parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TopicComment tc = new TopicComment();
        // optString yields an empty string, not null, when a key is missing, so id, topicId, text
        // and createTime are never null after parsing. commenter and replyTo become whatever
        // GuildUserInfo.parseJson returns for an absent object.
        tc.setId(json.optString("id"));
        tc.setTopicId(json.optString("topicId"));
        tc.setCommenter(GuildUserInfo.parseJson(json.optJSONObject("commenter")));
        tc.setText(json.optString("text"));
        tc.setReplyTo(GuildUserInfo.parseJson(json.optJSONObject("replyTo")));
        tc.setCreateTime(json.optString("createTime"));
        return tc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(topicId);
        dest.writeParcelable(commenter, 0);
        dest.writeString(text);
        dest.writeParcelable(replyTo, 0);
        dest.writeString(createTime);
    }

    public TopicComment(Parcel in) {
        id = in.readString();
        topicId = in.readString();
        commenter = in.readParcelable(GuildUserInfo.class.getClassLoader());
        text = in.readString();
        replyTo = in.readParcelable(GuildUserInfo.class.getClassLoader());
        createTime = in.readString();
    }

    public TopicComment() {
    }
}
