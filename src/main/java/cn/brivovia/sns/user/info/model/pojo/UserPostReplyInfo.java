/*
 * Carries one reply a user made to a topic, together with a closed flag, between Android
 * components as a Parcel. Nothing here parses JSON, so the public fields are set directly by
 * callers. writeToParcel and the private Parcel constructor share one fixed field order, and the
 * creator reaches that constructor through the public two-argument overload.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserPostReplyInfoCreator;

public class UserPostReplyInfo implements Parcelable {
    public int tableId;
    public int boardId;
    public long topicId;
    public String title;
    public int face;
    public long replyId;
    public int floor;
    public long createTime;
    public String content;
    public int totalCount;

    public static final String KEY_PROPERTY_TABLE_ID = "tableId";
    public static final String KEY_PROPERTY_BOARD_ID = "boardId";
    public static final String KEY_PROPERTY_TOPIC_ID = "topicId";
    public static final String KEY_PROPERTY_TITLE = "title";
    public static final String KEY_PROPERTY_FACE = "face";
    public static final String KEY_PROPERTY_REPLY_ID = "replyId";
    public static final String KEY_PROPERTY_FLOOR = "floor";
    public static final String KEY_PROPERTY_CREATE_TIME = "createTime";
    public static final String KEY_PROPERTY_CONTENT = "content";
    public static final String KEY_PROPERTY_TOTAL_COUNT = "totalCount";
    public static final String KEY_PROPERTY_ISCLOSED = "isClosed";

    public boolean isClosed;

    // Lets the creator in another package reach the private parcel constructor
    public UserPostReplyInfo(Parcel in, UserPostReplyInfoCreator creator) {
        this(in);
    }

    public UserPostReplyInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order does not follow the declarations: replyId and content come before
        // createTime, face and floor. The constructor below reads in exactly this sequence. Moving
        // one call without the matching read would shift every later value, for example reading
        // part of a long into face.
        dest.writeInt(this.tableId);
        dest.writeInt(this.boardId);
        dest.writeLong(this.topicId);
        dest.writeString(this.title);
        dest.writeLong(this.replyId);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeInt(this.face);
        dest.writeInt(this.floor);
        dest.writeInt(this.totalCount);
        // The boolean is stored as a byte, 1 for true and 0 for false, and goes last.
        dest.writeByte(this.isClosed ? (byte) 1 : (byte) 0);
    }

    private UserPostReplyInfo(Parcel in) {
        this.tableId = in.readInt();
        this.boardId = in.readInt();
        this.topicId = in.readLong();
        this.title = in.readString();
        this.replyId = in.readLong();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.face = in.readInt();
        this.floor = in.readInt();
        this.totalCount = in.readInt();
        // Any non-zero byte becomes true.
        this.isClosed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserPostReplyInfo> CREATOR = new UserPostReplyInfoCreator();
}
