/*
 * Models one chat message and packs several values into bit fields. mFlags carries the content
 * type in its low byte, the delivery state in bits 8 to 11 and the sent-by-me bit at 0x1000;
 * mBizType keeps a message type in its low byte. The state, content-type and message-type setters
 * clear their mask before OR-ing in the new value, so the other parts of the same field survive.
 * Instances cross processes as Parcelables: writeToParcel and the private Parcel constructor share
 * one field order, and clone builds a fresh instance field by field. Equality rests on index,
 * target, sender, timestamp and business type.
 */
package cn.brivovia.im.push.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ChatConstants;
import unnamed.MessageInfoCreator;

/**
 * 消息信息类
 *
 */
public class MessageInfo implements Parcelable, Cloneable{

    /**
     * 内容类型
     */
    public static final int FLAG_CONTENT_TYPE_MASK = 0xff;

    /**
     * 消息类型 low byte，请参照
     * {@link ChatConstants.ChatType}
     */
    public static final int FLAG_MESSAGE_TYPE_MASK = 0xff;

    /**
     * 消息状态
     */
    public static final int FLAG_STATE_MASK = 0xf00;

    /**
     * 发送中
     */
    public static final int FLAG_STATE_SENDING = 0x100;

    /**
     * 已发送，对方未读
     */
    public static final int FLAG_STATE_SENT = 0x200;

    /**
     * 发送失败
     */
    public static final int FLAG_STATE_SEND_FAILED = 0x300;

    /**
     * 对方未读
     */
    public static final int FLAG_STATE_UNREAD = 0x400;

    /**
     * 对方已读
     */
    public static final int FLAG_STATE_READ = 0x500;

    /**
     * 草稿
     */
    public static final int FLAG_STATE_DRAFT = 0x700;

    /**
     * 接收失败
     */
    public static final int FLAG_STATE_RECEIVE_FAILED = 0x600;

    /**
     * 接收未读，没有通知铃声提示
     */
    public static final int FLAG_STATE_UNREAD_NOALARM = 0x800;

    /**
     * 是否是发送出去的消息
     */
    public static final int FLAG_OWNER_FLAG = 0x1000;

    /**
     * 自定义 flag 掩码
     */
    public static final int FLAG_CUSTOM_MASK = 0xff;

    /**
     * 草稿消息的 index 为负值，以和其它消息区分
     */
    public static final int INDEX_DRAFT = -1;

    public static final int URL_MESSAGE_CONTENT_LENGTH = 200;

    /**
     * 在群聊下，如果把消息的来源标志为圈ID，此值设置为1
     */
    public static final int DEFAULT_FROM_ID = 1;

    /**
     * 如果不指定，标准消息类型，默认应该是圈ID（群组数据和圈数据都通过圈ID匹配）
     */
    public static final int DEFAULT_UID_TYPE = 1;


    /**
     * 消息主键 id
     */
    private int mIndex;


    /**
     * 消息所在讨论组
     */
    private long mTargetId;

    /**
     * 说明 mUid 的数据类型，即 mUid 是群ID还是人员ID等
     */
    private int mUidType = DEFAULT_UID_TYPE;


    /**
     * 用户的uid
     */
    private long mUid;

    /**
     * 消息内容
     */
    private String mContent;

    /**
     * 消息时间
     */
    private long mTimestamp;

    /**
     * 消息类型 见构建 ChatType
     */
    private int mBizType;

    /**
     * 消息标识
     */
    private long mFlags;

    /**
     * 为应用预留的自定义 flag
     */
    private int mCustomFlags;

    /**
     * 消息发送者昵称
     */
    public String mNickname;

    /**
     * 响应群聊消息时，不下载名片到本地，所以需要本地存储的title，其他地方的例如联系人昵称则使用缓存
     */
    private String mTitle;

    /**
     * 用户 logo
     */
    private String mLogoUrl;


    /**
     * 对于群聊 消息，此字段用于区分是来自圈的还是群的。
     * 针对圈消息消息，对于“+1”、“@”消息，此字段缺省值对应
     * {@link #DEFAULT_FROM_ID}
     * 其它取值见子类对应的 sub type。
     */
    private int mFromId = DEFAULT_FROM_ID;

    /**
     * 额外数据
     */
    private Object mTag;

    /**
     * 绑定到属于的 group action seq
     */
    private int mBindActionSeq = -1;

    /**
     *消息的服务器id。
     */
    private long serverID ;

    /**
     * 消息的类型.
     */
    private int serverMsgType ;

    /**
     * 是否标记为已经重新发送过
     */
    private boolean isResent = false ;


    /**
     * Android locates this static field by name to rebuild instances from a Parcel; the public
     * constructor below, whose creator argument is unused, is the way in to the private Parcel
     * reader.
     */
    public static final Creator<MessageInfo> CREATOR = new MessageInfoCreator();

    /**
     * 供 CREATOR 从 Parcel 构建实例。
     */
    public MessageInfo(Parcel source, MessageInfoCreator creator) {
        this(source);
    }

    public MessageInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone misaligns
     * every following read.
     */
    private MessageInfo(Parcel source) {
        mIndex = source.readInt();
        mTargetId=source.readLong();
        mUid=source.readLong();
        mContent=source.readString();
        mTimestamp = source.readLong();
        mBizType = source.readInt();
        mFlags = source.readLong();
        mCustomFlags = source.readInt();
        mNickname=source.readString();
        mTitle = source.readString();
        mLogoUrl = source.readString();
        setBindActionSeq(source.readInt());
        mFromId = source.readInt();
        serverID = source.readLong();
    }

    /**
     * Clears bits 8 to 11, then ORs in state as given, so the value should stay within
     * FLAG_STATE_MASK or it also sets content-type, owner or other bits. Example: mFlags 0x1205
     * (owner, sent, content type 5) with FLAG_STATE_READ becomes 0x1505. Being synchronized keeps
     * the clear and the OR of two calls on the same instance from interleaving.
     */
    public synchronized void setMessageState(int state) {
        mFlags &= ~FLAG_STATE_MASK;
        mFlags |= state;
    }

    /**
     * Returns the state still in place at bits 8 to 11, so it compares directly against the
     * FLAG_STATE_ constants, for example 0x500 for read rather than 5.
     */
    public int getMessageState() {
        return (int) (mFlags & FLAG_STATE_MASK);
    }

    /**
     * Bit 0x1000 lies outside both the state mask and the content-type mask, so those setters
     * never touch it.
     */
    public boolean isOwner() {
        return (mFlags & FLAG_OWNER_FLAG) > 0;
    }

    /**
     * Sets or clears only bit 0x1000; state and content type in mFlags are kept.
     */
    public void setOwner(boolean isOwner) {
        if (isOwner) {
            mFlags |= FLAG_OWNER_FLAG;
        } else {
            mFlags &= ~FLAG_OWNER_FLAG;
        }
    }

    /**
     * 设置消息标识
     */
    public void setFlags(long flags) {
        // Replaces content type, state and owner bit in one step.
        mFlags = flags;
    }

    public long getFlags() {
        return mFlags;
    }

    public int getCustomFlags() {
        return mCustomFlags;
    }

    public void setCustomFlags(int customFlags) {
        mCustomFlags = customFlags;
    }

    /**
     * True when any bit of flag is set in mCustomFlags, not only when all of them are.
     */
    public boolean hasCustomFlag(int flag) {
        return (mCustomFlags & flag) > 0;
    }

    public void addCustomFlag(int flag) {
        mCustomFlags |= flag;
    }

    public void removeCustomFlag(int flag) {
        mCustomFlags &= ~flag;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Shifts the timestamp left by 31 bits and ORs in the sender ID. Example: timestamp 3 and uid
     * 5 give 3 × 2^31 + 5 = 6442450949. A uid of 2^31 or more shares bits with the shifted
     * timestamp, and the timestamp's top 31 bits are shifted out of the long.
     */
    public long getMainKey() {
        return (mTimestamp <<31) | mUid;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    /**
     * 获取消息所在的讨论组id
     */
    public long getTargetId() {
        return mTargetId;
    }

    /**
     * 设置消息所在的讨论组id
     */
    public void setTargetId(long uid) {
        this.mTargetId = uid;
    }

    /**
     * 获取消息发送者id
     */
    public long getUid() {
        return mUid;
    }

    /**
     * 设置消息发送者id
     */
    public void setUid(long uid) {
        this.mUid = uid;
    }

    /**
     * 获取 mUid 的 uid 类型，即 mUid 是群ID还是人员ID等
     */
    public int getUidType() {
        return mUidType;
    }

    /**
     * 设置 mUid 的 uid 类型，即 mUid 是群ID还是人员ID等
     */
    public void setUidType(int uidType) {
        this.mUidType = uidType;
    }

    /**
     * 获取消息内容
     */
    public String getContent() {
        return mContent;
    }

    /**
     * 设置消息内容
     */
    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * 获取消息时间
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * 设置消息时间
     */
    public void setTimestamp(long time) {
        this.mTimestamp = time;
    }

    /**
     * 获取聊天类型
     */
    public int getBizType() {
        return mBizType;
    }

    /**
     * 设置聊天类型
     */
    public void setBizType(int chatType) {
        this.mBizType = chatType;
    }

    /**
     * 设置消息类型
     */
    public void setMessageType(int messageType) {
        // Clears only the low byte of mBizType, so the bits above it are kept. Example: 0x0203
        // with messageType 0x05 becomes 0x0205, and getMessageType then returns 0x05.
        this.mBizType &= ~FLAG_MESSAGE_TYPE_MASK;
        this.mBizType |= messageType;
    }

    /**
     * 获取消息类型
     */
    public int getMessageType() {
        return mBizType & FLAG_MESSAGE_TYPE_MASK;
    }

    /**
     * 设置内容类型
     * 见 FLAG_CONTENT_TYPE_MASK
     */
    public void setContentType(int contentType) {
        // Works on the low byte of mFlags, which is separate from the low byte of mBizType that
        // setMessageType uses, even though both masks are 0xff.
        mFlags &= ~FLAG_CONTENT_TYPE_MASK;
        mFlags |= contentType;
    }

    /**
     * 获取内容类型
     */
    public int getContentType() {
        return (int) (mFlags & FLAG_CONTENT_TYPE_MASK);
    }

    /**
     * 获取对方用户昵称
     */
    public String getNickname() {
        return mNickname;
    }

    /**
     * 设置对方用户昵称
     */
    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    /**
     * 获取对方名片title，进群通知等
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 设置对方名片title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }


    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.mLogoUrl = logoUrl;
    }

    /**
     * 获取消息来源
     */
    public int getFromId() {
        return mFromId;
    }

    /**
     * 设置消息来源
     */
    public void setFromId(int fromId) {
        mFromId = fromId;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Content, flags, names and server fields are left out, so changing a message's state or text
     * changes neither its equality nor its hash; hashCode uses the same five fields.
     */
    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        if (this == object) {
            equals = true;
        } else if (object != null && getClass() == object.getClass()) {
            MessageInfo messageInfo = (MessageInfo) object;

            if (mIndex != messageInfo.mIndex) {
                equals = false;
            } else if (mTargetId != messageInfo.mTargetId) {
                equals = false;
            } else if (mUid != messageInfo.mUid) {
                equals = false;
            }  else if (mTimestamp != messageInfo.mTimestamp) {
                equals = false;
            } else if (mBizType != messageInfo.mBizType) {
                equals = false;
            } else {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves before being mixed in
        // with 31.
        int result = mIndex;
        result = 31 * result + (int) (mTargetId ^ (mTargetId >>> 32));
        result = 31 * result + (int) (mUid ^ (mUid >>> 32));
        result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
        result = 31 * result + mBizType;
        return result;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "mTargetId=" + mTargetId +
                ", mBizType=" + mBizType +
                ", index=" + getIndex() +
                ", time=" + getTimestamp() +
                ", mContent='" + mContent + '\'' +
                ", from=" + mFromId +
                '}';
    }

    /**
     * Builds a new instance instead of calling Object.clone, so no CloneNotSupportedException can
     * arise. mTag and the strings are shared references, not copies.
     */
    @Override
    public MessageInfo clone() {
        MessageInfo clone = new MessageInfo();

        clone.mTargetId = mTargetId;
        clone.mIndex = mIndex;
        clone.mUid = mUid;
        clone.mContent = mContent;
        clone.mTimestamp = mTimestamp;
        clone.mNickname = mNickname;
        clone.mTitle = mTitle;
        clone.mBizType = mBizType;
        clone.mFlags = mFlags;
        clone.mCustomFlags = mCustomFlags;
        clone.mLogoUrl = mLogoUrl;
        clone.mFromId = mFromId;
        clone.mTag = mTag;
        clone.setBindActionSeq(mBindActionSeq);
        clone.setServerID(serverID);
        clone.setResent(isResent);
        clone.setServerMsgType(serverMsgType);

        return clone;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the private Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeLong(mTargetId);
        dest.writeLong(mUid);
        dest.writeString(mContent);
        dest.writeLong(mTimestamp);
        dest.writeInt(mBizType);
        dest.writeLong(mFlags);
        dest.writeInt(mCustomFlags);
        dest.writeString(mNickname);
        dest.writeString(mTitle);
        dest.writeString(mLogoUrl);
        dest.writeInt(getBindActionSeq());
        dest.writeInt(mFromId);
        dest.writeLong(getServerID());
    }

    public int getBindActionSeq() {
        return mBindActionSeq;
    }

    public void setBindActionSeq(int bindActionSeq) {
        this.mBindActionSeq = bindActionSeq;
    }

    /**
     * 判断消息是否为私聊消息
     */
    public boolean isSingleMsg(){
        // This and the two checks below compare the whole mBizType, so any bits set above the
        // message-type byte make them false even when getMessageType matches.
        return getBizType() ==  ChatConstants.ChatType.SingleChat.value;
    }

    /**
     * 判断消息是否为公众账号消息
     */
    public boolean isPublicAccountMsg(){
        return getBizType() ==  ChatConstants.ChatType.PublicAccount.value;
    }

    /**
     * 判断消息是否为群消息
     */
    public boolean isGroupMsg(){
        return getBizType() ==  ChatConstants.ChatType.GroupChat.value;
    }

    public long getServerID() {
        return serverID;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    /**
     * 获取服务器消息类型.
     */
    public int getServerMsgType() {
        return serverMsgType;
    }

    public void setServerMsgType(int serverMsgType) {
        this.serverMsgType = serverMsgType;
    }

    public void setResent(boolean isResent) {
        this.isResent = isResent;
    }

    public boolean isResent() {
        return isResent;
    }
}
