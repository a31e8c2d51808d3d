/*
 * Holds a push notification's display data and moves it between components through a Parcel, or
 * builds it from a JSON message. parse maps JSON keys onto fields and turns the startTime and
 * endTime strings into longs, while displayTime is read as a JSON number. writeToParcel and the
 * private Parcel constructor carry all eleven fields in one fixed order.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.NotificationResultCreator;
import unnamed.ToastUtil;

/**
 * 推送消息实体类
 */
public class NotificationResult implements Parcelable {

    /**
     * 推送消息id
     */
    public int msgId;

    /**
     * 推送消息类型
     */
    public int typeId;

    /**
     * 推送消息标题
     */
    public String title;

    /**
     * 推送消息内容
     */
    public String summary;

    /**
     * 点击推送消息后的动作目标
     */
    public String targetLocation;

    /**
     * 推送消息显示时间
     */
    public long displayTime;

    /**
     * 消息生效时间
     */
    public long validStartTime;

    /**
     * 消息过期时间
     */
    public long validEndTime;

    /**
     * 业务方自定义消息开始显示时间
     */
    public String showStartTime;

    /**
     * 业务方自定义消息结束显示时间
     */
    public String showEndTime;

    /**
     * 进度消息的下载地址
     */
    public String downUrl;

    /**
     * 消息解析
     */
    public static NotificationResult parse(JSONObject jsonMessage) {
        // jsonMessage is dereferenced directly, so it must not be null; missing keys fall back to
        // 0 for numbers and to an empty string for text.
        NotificationResult result = new NotificationResult();
        result.msgId = jsonMessage.optInt("msgId");
        result.typeId = jsonMessage.optInt("typeId");
        result.title = jsonMessage.optString("title");
        result.summary = jsonMessage.optString("summary");
        result.targetLocation = jsonMessage.optString("targetLocation");
        result.displayTime = jsonMessage.optLong("displayTime");
        // The JSON keys startTime and endTime feed validStartTime and validEndTime; they are read
        // as strings and pass through ToastUtil.parseLong rather than optLong.
        result.validStartTime = ToastUtil.parseLong(jsonMessage.optString("startTime"));
        result.validEndTime = ToastUtil.parseLong(jsonMessage.optString("endTime"));
        result.showStartTime = jsonMessage.optString("showStartTime");
        result.showEndTime = jsonMessage.optString("showEndTime");
        // downUrl is filled only on this path; PushMessage.toNotificationResult leaves it null.
        result.downUrl = jsonMessage.optString("downUrl");
        return result;
    }

    /**
     * 默认构造方法
     */
    public NotificationResult() {
    }

    public static final Parcelable.Creator<NotificationResult> CREATOR = new NotificationResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is two ints, three strings, three longs, then three strings. The private
        // constructor reads in exactly this sequence, so any change must be mirrored there.
        dest.writeInt(msgId);
        dest.writeInt(typeId);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(targetLocation);
        dest.writeLong(displayTime);
        dest.writeLong(validStartTime);
        dest.writeLong(validEndTime);
        dest.writeString(showStartTime);
        dest.writeString(showEndTime);
        dest.writeString(downUrl);
    }

    /**
     * Ignores the creator argument and delegates to the private Parcel reader.
     */
    public NotificationResult(Parcel parcel, NotificationResultCreator creator) {
        this(parcel);
    }

    private NotificationResult(Parcel parcel) {
        msgId = parcel.readInt();
        typeId = parcel.readInt();
        title = parcel.readString();
        summary = parcel.readString();
        targetLocation = parcel.readString();
        displayTime = parcel.readLong();
        validStartTime = parcel.readLong();
        validEndTime = parcel.readLong();
        showStartTime = parcel.readString();
        showEndTime = parcel.readString();
        downUrl = parcel.readString();
    }

    @Override
    public String toString() {
        return "NotificationResult [msgId=" + msgId + ", typeId=" + typeId + ", title=" + title + ", summary="
                + summary + ", targetLocation=" + targetLocation + ", displayTime=" + displayTime + ", validStartTime="
                + validStartTime + ", validEndTime=" + validEndTime + ", showStartTime=" + showStartTime
                + ", showEndTime=" + showEndTime + ", downUrl=" + downUrl + "]";
    }

}
