/*
 * Parses a raw push payload into a typed message and converts it into the entities other features
 * use: a notification result, a followed-game message, a booking activity entry and a game gift
 * notification. parse joins a caller prefix with the payload's "type" to form msgType and reads
 * the other fields from the nested "data" object. It returns null when input is empty, "data" is
 * absent or parsing throws. Instances also travel through a Parcel, where writeToParcel and the
 * private constructor share one fixed order of fourteen values.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;
import cn.brivovia.gamemanager.game.mygame.FollowMessage;

import org.json.JSONObject;

import unnamed.NetGameNotification;
import unnamed.PushMessageCreator;
import unnamed.AccountState;
import unnamed.UserSession;
import unnamed.Logger;
import unnamed.ToastUtil;

/**
 * 推送消息实体类
 */
public class PushMessage implements Parcelable {

    /**
     * Holds the prefix passed to parse joined with the payload's "type" value; hashCode does not
     * cover it.
     */
    public String msgType;

    /**
     * 接收到push消息后定时器执行的时间
     */
    public int execDelay;

    /**
     * 推送消息id
     */
    public String id;

    /**
     * 推送消息子类型
     */
    public int subtype;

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
     * 推送消息需要显示时间
     */
    public String displayTime;

    /**
     * 消息生效时间
     */
    public String startTime;

    /**
     * 消息过期时间
     */
    public String endTime;

    /**
     * 业务方自定义消息开始显示时间
     */
    public String showStartTime;

    /**
     * 业务方自定义消息结束显示时间
     */
    public String showEndTime;

    /**
     * 游戏id
     */
    public int gameId;

    /**
     * 推送消息状态
     */
    public int state;

    /**
     * 消息解析
     */
    public static PushMessage parse(String prefix, String data) {
        PushMessage message = null;
        // An empty or null prefix or data returns null before any JSON work.
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(data)) {
            return message;
        }
        message = new PushMessage();
        try {
            JSONObject msgObj = new JSONObject(data);
            String type = msgObj.optString("type", "");
            // Plain concatenation with no separator: prefix "push_" and type "gift" give
            // "push_gift", and a missing type leaves just the prefix.
            message.msgType = prefix + type;
            JSONObject msgData = msgObj.optJSONObject("data");
            if (msgData != null) {
                // Numeric fields missing from data default to -1 and text fields to an empty
                // string, so -1 marks an absent value here rather than 0.
                message.execDelay = msgData.optInt("execDelay", -1);
                message.id = msgData.optString("id", "");
                message.subtype = msgData.optInt("subtype", -1);
                message.title = msgData.optString("title", "");
                message.summary = msgData.optString("summary", "");
                message.targetLocation = msgData.optString("targetLocation", "");
                message.displayTime = msgData.optString("displayTime", "");
                message.startTime = msgData.optString("startTime", "");
                message.endTime = msgData.optString("endTime", "");
                message.showStartTime = msgData.optString("showStartTime", "");
                message.showEndTime = msgData.optString("showEndTime", "");
                // 游戏相关消息
                message.gameId = msgData.optInt("gameId", -1);
                // 消息状态
                message.state = msgData.optInt("state", -1);
            } else {
                // A payload without a "data" object yields null, even though msgType was already
                // set.
                message = null;
            }
        } catch (Exception e) {
            // Malformed JSON throws from the JSONObject constructor; the message is discarded and
            // the error logged, so a failure reaches callers only as null.
            message = null;
            Logger.error(e);
        }
        return message;
    }

    public NotificationResult toNotificationResult() {
        NotificationResult result = new NotificationResult();
        // Integer.valueOf throws NumberFormatException when id is not numeric, including the
        // empty-string default from parse, so id must hold digits. downUrl is not copied, and
        // execDelay, gameId and state are dropped.
        result.msgId = Integer.valueOf(id);
        result.typeId = subtype;
        result.title = title;
        result.summary = summary;
        result.targetLocation = targetLocation;
        result.validStartTime = ToastUtil.parseLong(startTime);
        result.validEndTime = ToastUtil.parseLong(endTime);
        result.showStartTime = showStartTime;
        result.showEndTime = showEndTime;
        // displayTime, startTime and endTime are strings in this class and become longs through
        // ToastUtil.parseLong.
        result.displayTime = ToastUtil.parseLong(displayTime);
        return result;
    }

    public FollowMessage toFollowMessage() {
        FollowMessage followMessage = new FollowMessage();
        followMessage.gameId = gameId;
        followMessage.typeId = subtype;
        followMessage.title = title;
        followMessage.summary = summary;
        followMessage.targetLocation = targetLocation;
        // FollowMessage keeps displayTime as the raw string rather than a parsed long.
        followMessage.displayTime = displayTime;
        return followMessage;
    }

    public BookActiveInfo toBookActiveInfo() {
        BookActiveInfo bookActiveInfo = new BookActiveInfo();
        bookActiveInfo.title = title;
        // summary and targetLocation map onto content and url; every other field is dropped.
        bookActiveInfo.content = summary;
        bookActiveInfo.url = targetLocation;
        return bookActiveInfo;
    }

    public NetGameNotification toNetGameNotificationInfo() {
        NetGameNotification notificationInfo = new NetGameNotification();
        // Long.valueOf needs a numeric id, as in toNotificationResult; the same id also becomes
        // sceneId in the built URL.
        notificationInfo.targetId = Long.valueOf(id);
        notificationInfo.gameId = gameId;
        notificationInfo.title = title;
        notificationInfo.content = summary;
        notificationInfo.getGiftTime = ToastUtil.parseLong(displayTime);
        notificationInfo.reserved = state;
        notificationInfo.alarmType = 0;
        AccountState.getInstance().getAccountInfo();
        notificationInfo.ucId = UserSession.getUcid();
        // With id "12" and gameId 34 the URL is
        // "/gift/detail.html?sceneId=12&gameId=34&pagetype=game_article". displayTime becomes the
        // gift time, and state is stored as reserved.
        notificationInfo.url = "/gift/detail.html?sceneId=" + id + "&gameId=" + gameId + "&pagetype=game_article";
        return notificationInfo;
    }

    /**
     * 默认构造方法
     */
    public PushMessage() {
    }

    /**
     * Ignores the creator argument and delegates to the private Parcel reader.
     */
    public PushMessage(Parcel parcel, PushMessageCreator creator) {
        this(parcel);
    }

    private PushMessage(Parcel parcel) {
        // Reads the fourteen values in the same order writeToParcel writes them; a mismatch would
        // shift every later field.
        msgType = parcel.readString();
        execDelay = parcel.readInt();
        id = parcel.readString();
        subtype = parcel.readInt();
        title = parcel.readString();
        summary = parcel.readString();
        targetLocation = parcel.readString();
        displayTime = parcel.readString();
        startTime = parcel.readString();
        endTime = parcel.readString();
        showStartTime = parcel.readString();
        showEndTime = parcel.readString();
        gameId = parcel.readInt();
        state = parcel.readInt();
    }

    @Override
    public int hashCode() {
        // Covers execDelay, id, subtype and the eight text fields from title to showEndTime, but
        // leaves out msgType, gameId and state; null fields add 0.
        final int prime = 31;
        int result = 0;
        result = prime * result + execDelay;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + subtype;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((summary == null) ? 0 : summary.hashCode());
        result = prime * result + ((targetLocation == null) ? 0 : targetLocation.hashCode());
        result = prime * result + ((displayTime == null) ? 0 : displayTime.hashCode());
        result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
        result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
        result = prime * result + ((showStartTime == null) ? 0 : showStartTime.hashCode());
        result = prime * result + ((showEndTime == null) ? 0 : showEndTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "msgType='" + msgType + '\'' +
                ", execDelay=" + execDelay +
                ", id='" + id + '\'' +
                ", subtype=" + subtype +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", targetLocation='" + targetLocation + '\'' +
                ", displayTime='" + displayTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", showStartTime='" + showStartTime + '\'' +
                ", showEndTime='" + showEndTime + '\'' +
                ", gameId=" + gameId +
                ", state=" + state +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay aligned with the private Parcel constructor. Strings and ints
        // interleave, so swapping two entries breaks the read.
        dest.writeString(msgType);
        dest.writeInt(execDelay);
        dest.writeString(id);
        dest.writeInt(subtype);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(targetLocation);
        dest.writeString(displayTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(showStartTime);
        dest.writeString(showEndTime);
        dest.writeInt(gameId);
        dest.writeInt(state);
    }

    public static final Creator<PushMessage> CREATOR = new PushMessageCreator();
}
