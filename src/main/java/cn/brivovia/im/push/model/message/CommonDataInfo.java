/*
 * Holds one pushed data record: a target ID with a number telling what kind of ID it is, a type
 * string, a server ID, a timestamp and an optional JSON payload. It crosses process boundaries as
 * a Parcelable. writeToParcel flattens the fields in a fixed order, and the private Parcel
 * constructor reads them back in that same order; it is reached through the public constructor
 * that CREATOR uses. equals and hashCode rest only on server ID, target ID, target ID kind and
 * type.
 */
package cn.brivovia.im.push.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDataInfoCreator;
import unnamed.Logger;

/**
 * 用于处理推送离线类型 type 的数据类。
 *
 */
public class CommonDataInfo implements Parcelable, Cloneable{

    /**
     * Starting value of mType, so an instance built with the no-argument constructor already has a
     * type that equals and hashCode can call methods on.
     */
    public static final String TYPE_UNKNOWN = "unknown";

    /**
     * 用于关联的ID，即一般情况下的群ID。
     */
    private long mTargetId;

    /**
     * 数据体携带的附加数据。
     */
    private JSONObject mData;

    /**
     * 生成该类型的推送
     */
    private String mType = TYPE_UNKNOWN;

    /**
     * 用于记录推送消息产生时间戳
     */
    private long mTimestamp;

    /**
     * 推送消息的服务器
     */
    private long mServerId;

    /**
     * 说明 mTargetId 的数据类型，即 mTargetId 是群ID还是人员ID等
     */
    private int mTargetIdType;

    /**
     * 供 CREATOR 从 Parcel 构建实例。
     */
    public CommonDataInfo(Parcel source, CommonDataInfoCreator creator) {
        // The creator argument is not used; this constructor only gives CREATOR a public way into
        // the private Parcel reader.
        this(source);
    }

    public CommonDataInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side alone
     * shifts every later read onto the wrong bytes.
     */
    private CommonDataInfo(Parcel source) {
        mTargetId = source.readLong();

        String jsonStr = source.readString();
        // writeToParcel stores an absent payload as an empty string, so an empty or null string
        // here leaves mData null.
        if (jsonStr!=null && jsonStr.length()>0) {
            try {
                mData = new JSONObject(jsonStr);
            } catch (JSONException e) {
                // A payload that does not parse as JSON is logged and dropped, leaving mData null
                // while the remaining fields are still read.
                Logger.error(e);
            }
        }

        mType = source.readString();

        mTimestamp = source.readLong();

        mServerId = source.readLong();

        mTargetIdType = source.readInt();
    }

    public long getTargetId() {
        return mTargetId;
    }

    public void setTargetId(long targetId) {
        this.mTargetId = targetId;
    }

    public JSONObject getData() {
        return mData;
    }

    public void setData(JSONObject jsonObject) {
        mData = jsonObject;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public long getServerId() {
        return mServerId;
    }

    public void setServerId(long serverId) {
        this.mServerId = serverId;
    }

    public int getTargetIdType() {
        return mTargetIdType;
    }

    public void setTargetIdType(int targetIdType) {
        this.mTargetIdType = targetIdType;
    }

    /**
     * Timestamp and payload are left out, so two records that differ only there count as equal;
     * hashCode must keep using the same four fields.
     */
    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        if (this == object) {
            equals = true;
        } else if (object != null && getClass() == object.getClass()) {
            CommonDataInfo dataInfo = (CommonDataInfo) object;

            if (mServerId != dataInfo.mServerId) {
                equals = false;
            } else if (mTargetId != dataInfo.mTargetId) {
                equals = false;
            } else if (mTargetIdType != dataInfo.mTargetIdType) {
                equals = false;
            } else if (!mType.equals(dataInfo.mType)) {
                equals = false;
            } else {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR of its high and low halves, then mixes the fields
        // with the usual 31 multiplier.
        int result = (int) (mTargetId ^ (mTargetId >>> 32));
        result = 31 * result + mType.hashCode();
        result = 31 * result + (int) (mServerId ^ (mServerId >>> 32));
        result = 31 * result + mTargetIdType;
        return result;
    }

    @Override
    public String toString() {
        return "CommonDataInfo{" +
                "type=" + mType +
                ", timestamp=" + mTimestamp +
                ", serverId=" + mServerId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTargetId);
        // A null payload becomes an empty string, which the reading constructor turns back into
        // null.
        dest.writeString(mData!=null ? mData.toString() : "");
        dest.writeString(mType);
        dest.writeLong(mTimestamp);
        dest.writeLong(mServerId);
        dest.writeInt(mTargetIdType);
    }

    /**
     * Android finds this static field by its name when it rebuilds instances from a Parcel.
     */
    public static final Creator<CommonDataInfo> CREATOR = new CommonDataInfoCreator();
}
