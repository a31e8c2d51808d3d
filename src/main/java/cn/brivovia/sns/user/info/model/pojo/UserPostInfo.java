/*
 * Holds a single entry from a user's post list, plus a closed flag, built from an API response or
 * moved between Android components inside a Parcel. parseUserPostInfo wraps the JSON in
 * ApiResponse and goes on only when the response reports success. It then reads isClosed from the
 * top level of the data object and every other field from the first element of its "list" array.
 * writeToParcel and the private Parcel constructor share one fixed field order, and either side
 * has to change in step with the other.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Logger;
import unnamed.UserPostInfoCreator;

public class UserPostInfo implements Parcelable {
    public int tableId;
    public int boardId;
    public long topicId;
    public String title;
    public String summary;
    public int special;
    public long createTime;
    public int hitCount;
    public int replyCount;
    public String boardName;
    public int totalCount;
    public String attachList;
    public int broadcast;

    public static final String KEY_PROPERTY_TABLE_ID = "tableId";
    public static final String KEY_PROPERTY_BOARD_ID = "boardId";
    public static final String KEY_PROPERTY_TOPIC_ID = "topicId";
    public static final String KEY_PROPERTY_TITLE = "title";
    public static final String KEY_PROPERTY_SUMMARY = "summary";
    public static final String KEY_PROPERTY_SPECIAL = "special";
    public static final String KEY_PROPERTY_CREATE_TIME = "createTime";
    public static final String KEY_PROPERTY_HITCOUNT = "hitCount";
    public static final String KEY_PROPERTY_REPLY_COUNT = "replyCount";
    public static final String KEY_PROPERTY_BOARD_NAME = "boardName";
    public static final String KEY_PROPERTY_TOTAL_COUNT = "totalCount";
    public static final String KEY_PROPERTY_ISCLOSED = "isClosed";
    public static final String KEY_PROPERTY_ATTACH_LIST = "attachList";
    public static final String KEY_PROPERTY_BROADCAST = "broadcast";

    public boolean isClosed;

    // Lets the creator in another package reach the private parcel constructor
    public UserPostInfo(Parcel in, UserPostInfoCreator creator) {
        this(in);
    }

    public UserPostInfo() {

    }

    /**
     * Returns null only when data is null or the response is not a success; on the success path it
     * returns an object even if parsing fails part way. If the data text is not a JSON object, the
     * result keeps all its defaults. If "list" is missing, getJSONArray throws and the result
     * carries only isClosed.
     */
    public static UserPostInfo parseUserPostInfo(JSONObject data) {
        if (data != null) {
            ApiResponse response = new ApiResponse(data.toString());
            if (response.isSuccess()) {
                UserPostInfo userPostInfo = null;
                try {
                    userPostInfo = new UserPostInfo();
                    JSONObject json = new JSONObject(response.data.toString());
                    // Read before the list is fetched, so the flag survives a missing "list".
                    // optBoolean gives false when the key is absent.
                    userPostInfo.isClosed = json.optBoolean(KEY_PROPERTY_ISCLOSED);
                    JSONArray array = json.getJSONArray("list");
                    // An empty list leaves every field except isClosed at its default: 0 for
                    // numbers and null for strings. Only element 0 is read, and any further
                    // entries are ignored.
                    if (array != null && array.length() > 0) {
                        // The opt getters fall back to 0 for a missing number and "" for a missing
                        // string. After a successful read, the string fields are therefore ""
                        // rather than null.
                        userPostInfo.tableId = array.getJSONObject(0).optInt(KEY_PROPERTY_TABLE_ID);
                        userPostInfo.boardId = array.getJSONObject(0).optInt(KEY_PROPERTY_BOARD_ID);
                        userPostInfo.attachList = array.getJSONObject(0).optString(KEY_PROPERTY_ATTACH_LIST);
                        userPostInfo.createTime = array.getJSONObject(0).optLong(KEY_PROPERTY_CREATE_TIME);
                        userPostInfo.hitCount = array.getJSONObject(0).optInt(KEY_PROPERTY_HITCOUNT);
                        userPostInfo.replyCount = array.getJSONObject(0).optInt(KEY_PROPERTY_REPLY_COUNT);
                        userPostInfo.special = array.getJSONObject(0).optInt(KEY_PROPERTY_SPECIAL);
                        userPostInfo.title = array.getJSONObject(0).optString(KEY_PROPERTY_TITLE);
                        // optLong keeps the full range of the long topicId.
                        userPostInfo.topicId = array.getJSONObject(0).optLong(KEY_PROPERTY_TOPIC_ID);
                        userPostInfo.totalCount = array.getJSONObject(0).optInt(KEY_PROPERTY_TOTAL_COUNT);
                        userPostInfo.summary = array.getJSONObject(0).optString(KEY_PROPERTY_SUMMARY);
                        userPostInfo.boardName = array.getJSONObject(0).optString(KEY_PROPERTY_BOARD_NAME);
                        userPostInfo.broadcast = array.getJSONObject(0).optInt(KEY_PROPERTY_BROADCAST);
                    }
                    return userPostInfo;
                } catch (JSONException e) {
                    Logger.logException(e);
                    // Hands back the partly filled object rather than null, so callers cannot tell
                    // a parse error from an empty result.
                    return userPostInfo;
                }
            }
        }
        // Reached for null input or a response that did not report success.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tableId);
        dest.writeInt(this.boardId);
        dest.writeLong(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeInt(this.special);
        dest.writeLong(this.createTime);
        dest.writeInt(this.hitCount);
        dest.writeInt(this.replyCount);
        dest.writeString(this.boardName);
        dest.writeString(this.attachList);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.broadcast);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isClosed ? (byte) 1 : (byte) 0);
    }

    private UserPostInfo(Parcel in) {
        this.tableId = in.readInt();
        this.boardId = in.readInt();
        this.topicId = in.readLong();
        this.title = in.readString();
        this.summary = in.readString();
        this.special = in.readInt();
        this.createTime = in.readLong();
        this.hitCount = in.readInt();
        this.replyCount = in.readInt();
        this.boardName = in.readString();
        this.attachList = in.readString();
        this.totalCount = in.readInt();
        this.broadcast = in.readInt();
        // Any non-zero byte reads back as true.
        this.isClosed = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserPostInfo> CREATOR = new UserPostInfoCreator();
}
