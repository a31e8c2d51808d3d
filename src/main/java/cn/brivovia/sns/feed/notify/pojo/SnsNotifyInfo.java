/*
 * Holds one notification and passes it between components as a Parcel: writeToParcel writes the
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * delegates to SnsNotifyInfoCreator.
 */
package cn.brivovia.sns.feed.notify.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import unnamed.SnsNotifyInfoCreator;

public class SnsNotifyInfo implements Parcelable {

    /**
     * Values 1 to 3 for publishType: picture topic, video topic and share.
     */
    public static final int PUBLISH_TYPE_TOPIC_PIC = 1;

    public static final int PUBLISH_TYPE_TOPIC_VIDEO = 2;

    public static final int PUBLISH_TYPE_SHARE = 3;

    /**
     * The list fragment uses this as the cursor when loading history after the last shown item.
     */
    public long id;

    public String topicId;

    public String topicText;

    public String[] topicPhotos;

    public int publishType;

    public TopicShareInfo shareInfo;

    public GuildUserInfo userInfo;

    public int contentType;

    public String text;

    public String createTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly; a field added in only one place, or
        // at a different position, misreads every later field.
        dest.writeLong(this.id);
        dest.writeString(this.topicId);
        dest.writeString(this.topicText);
        dest.writeStringArray(this.topicPhotos);
        dest.writeInt(this.publishType);
        // Nested objects are written with flags 0 and read back with their own class's loader.
        dest.writeParcelable(this.shareInfo, 0);
        dest.writeParcelable(this.userInfo, 0);
        dest.writeInt(this.contentType);
        dest.writeString(this.text);
        dest.writeString(this.createTime);
    }

    /**
     * Leaves every field at 0 or null, to be filled field by field.
     */
    public SnsNotifyInfo() {
    }

    public SnsNotifyInfo(Parcel in) {
        this.id = in.readLong();
        this.topicId = in.readString();
        this.topicText = in.readString();
        // A null array written by writeStringArray comes back as null here.
        this.topicPhotos = in.createStringArray();
        this.publishType = in.readInt();
        this.shareInfo = in.readParcelable(TopicShareInfo.class.getClassLoader());
        this.userInfo = in.readParcelable(GuildUserInfo.class.getClassLoader());
        this.contentType = in.readInt();
        this.text = in.readString();
        this.createTime = in.readString();
    }

    public static final Parcelable.Creator<SnsNotifyInfo> CREATOR = new SnsNotifyInfoCreator();
}
