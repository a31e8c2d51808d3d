/*
 * Holds one conversation's summary: its target, biz type, latest message text, unread count, icon
 * and a bitmask of flags. Equality and hashing use only the target id and the biz type.
 * mMessageFlag packs the latest message's content type into its low 8 bits and its state into bits
 * 8 to 11. addFlag and removeFlag change mFlags and also record each change in pending sets, which
 * mergeFull replays onto another instance and then clears. Parcelling, the copy constructor and
 * copy() carry most fields, but none of them carries mMessageIndex or the pending sets.
 */
package cn.brivovia.im.core.model.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ChatConstants;
import unnamed.ConversationInfoCreator;
import unnamed.DebugAssert;

/**
 * 会话对象
 *
 */
public class ConversationInfo implements Parcelable, Cloneable {

    /**
     * Android looks up this static field by name when it rebuilds objects from a Parcel.
     */
    public static final Creator<ConversationInfo> CREATOR = new ConversationInfoCreator();

    private long mTargetId;

    private int mBizType;
    private long mTimestamp;

    /*
     * 会话的消息索引
     */
    private int mMessageIndex = -1;
    /*
     * 最新消息的唯一id
     */
    private long mMessageUid = 0;
    /*
     * 最新一条消息的昵称
     */
    private String mMessageNickname;
    /**
     * 最新消息的标题
     */
    private String mMessageTitle;
    /**
     * 最新消息的内容
     */
    private String mMessageContent;
    /**
     * 最新消息的标志flag数据
     */
    private long mMessageFlag = 0;
    /**
     * 未读消息数
     */
    private int mUnreadCount = 0;

    private String mIconUrl;

    /**
     * Bitmask of conversation flags that hasFlag reads; addFlag and removeFlag keep the pending
     * sets in step with it.
     */
    private int mFlags;

    /**
     * Bits added since the last clearPendingFlags; they pile up across calls and are neither
     * parceled nor copied.
     */
    private int mPendingAddFlags;
    /**
     * Bits removed since the last clearPendingFlags; a bit that is added and then removed shows up
     * in both pending sets.
     */
    private int mPendingRemoveFlags;

    /**
     * Any object a caller attaches. It is not parceled; the copy constructor shares the reference,
     * while copy() leaves it null.
     */
    private Object mTag;

    // 供 CREATOR 调用
    public ConversationInfo(Parcel in, ConversationInfoCreator creator) {
        // Delegates to the private Parcel constructor; the creator argument is never read.
        this(in);
    }

    public ConversationInfo() {
    }

    public long getTargetId() {
        return mTargetId;
    }

    public void setTargetId(long targetId) {
        this.mTargetId = targetId;
    }

    public int getBizType() {
        return mBizType;
    }

    public void setBizType(int bizType) {
        this.mBizType = bizType;
    }


    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public int getMessageIndex() {
        return mMessageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        this.mMessageIndex = messageIndex;
    }

    public long getMessageUid() {
        return mMessageUid;
    }

    /**
     * 设置最新消息的 uid
     *
     * @param uid uid
     */
    public void setMessageUid(long uid) {
        this.mMessageUid = uid;
    }

    public String getMessageNickname() {
        return mMessageNickname;
    }

    public void setMessageNickname(String messageNickname) {
        this.mMessageNickname = messageNickname;
    }

    public String getMessageTitle() {
        return mMessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.mMessageTitle = messageTitle;
    }

    public String getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(String messageContent) {
        this.mMessageContent = messageContent;
    }

    public long getMessageFlag() {
        return mMessageFlag;
    }

    public void setMessageFlag(long messageFlag) {
        this.mMessageFlag = messageFlag;
    }

    public void setMessageState(int state) {
        // Clears bits 8 to 11 and then ORs in state, so state is expected to lie within 0xF00. For
        // example, a flag of 0x305 and a state of 0x400 give 0x405; any bits of state outside that
        // mask are ORed into the rest of the flag.
        long newFlag = mMessageFlag & ~0xF00L;
        this.mMessageFlag = newFlag | state;
    }

    public int getMessageState() {
        // Returns the state unshifted: for a flag of 0x405 the result is 0x400.
        return (int) (mMessageFlag & 0xF00);
    }

    public int getMessageContentType() {
        // Low 8 bits only: for a flag of 0x405 the content type is 5.
        return (int) (mMessageFlag & 0xFF);
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.mUnreadCount = unreadCount;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        this.mFlags = flags;
    }


    public void addFlag(int flag) {
        // Also records the bits as pending so mergeFull can replay them onto another instance.
        mFlags |= flag;
        mPendingAddFlags |= flag;
    }

    public void removeFlag(int flag) {
        mFlags &= ~flag;
        mPendingRemoveFlags |= flag;
    }

    public boolean hasFlag(int flag) {
        // True when any of the given bits is set, so a mask with several bits means "any of them",
        // not "all of them".
        return (mFlags & flag) > 0;
    }

    public int getPendingAddFlags() {
        return mPendingAddFlags;
    }

    public int getPendingRemoveFlags() {
        return mPendingRemoveFlags;
    }

    public void clearPendingFlags() {
        // Forgets the pending records; mFlags keeps its current value.
        mPendingAddFlags = 0;
        mPendingRemoveFlags = 0;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;

        ConversationInfo that = (ConversationInfo) o;

        // Only the key is compared, so two objects for the same conversation are equal even when
        // their message data differs.
        if (mTargetId != that.mTargetId) return false;
        return mBizType == that.mBizType;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits and then mixes in the biz type: id 5 with biz type 2
        // gives 31*2+5 = 67.
        int result = (int) (mTargetId ^ (mTargetId >>> 32));
        result = 31 * mBizType + result;
        return result;
    }

    @Override
    public String toString() {
        return "ConversationInfo{" +
                "mTargetId=" + mTargetId +
                ", mBizType=" + mBizType +
                '}';
    }

    public ConversationInfo(ConversationInfo conversationInfo) {
        // A null source leaves every field at its default, with index -1. Otherwise every field
        // except mMessageIndex and the pending sets is copied; strings and mTag are shared, not
        // duplicated.
        if (conversationInfo != null) {
            this.mFlags = conversationInfo.mFlags;
            this.mMessageContent = conversationInfo.mMessageContent;
            this.mMessageFlag = conversationInfo.mMessageFlag;
            this.mMessageNickname = conversationInfo.mMessageNickname;
            this.mMessageTitle = conversationInfo.mMessageTitle;
            this.mMessageUid = conversationInfo.mMessageUid;
            this.mTag = conversationInfo.mTag;
            this.mTargetId = conversationInfo.mTargetId;
            this.mTimestamp = conversationInfo.mTimestamp;
            this.mBizType = conversationInfo.mBizType;
            this.mUnreadCount = conversationInfo.mUnreadCount;
            this.mIconUrl = conversationInfo.mIconUrl;
        }
    }

    @Override
    protected Object clone() {
        // Has the same copy semantics as the copy constructor it calls.
        return new ConversationInfo(this);
    }

    private ConversationInfo(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; changing one side alone
        // shifts every later field. mMessageIndex keeps its initial -1.
        mTargetId = in.readLong();
        mBizType = in.readInt();
        mTimestamp = in.readLong();
        mMessageUid = in.readLong();
        mMessageNickname = in.readString();
        mMessageTitle = in.readString();
        mMessageContent = in.readString();
        mMessageFlag = in.readLong();
        mUnreadCount = in.readInt();
        mFlags = in.readInt();
        mIconUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven fields. mMessageIndex, mTag and the pending sets are not written.
        dest.writeLong(mTargetId);
        dest.writeInt(mBizType);
        dest.writeLong(mTimestamp);
        dest.writeLong(mMessageUid);
        dest.writeString(mMessageNickname);
        dest.writeString(mMessageTitle);
        dest.writeString(mMessageContent);
        dest.writeLong(mMessageFlag);
        dest.writeInt(mUnreadCount);
        dest.writeInt(mFlags);
        dest.writeString(mIconUrl);
    }


    /**
     * 当有新消息到来的时候，全量editObj
     */
    public void mergeFull(ConversationInfo conversationInfo) {

        // Merging an object into itself changes nothing. The argument must not be null, because
        // its getters are called directly.
        if (this == conversationInfo) {
            return;
        }
        // 新消息标题
        String title = conversationInfo.getMessageTitle();
        if (title != null) {
            this.setMessageTitle(title);
        }

        // 新消息昵称
        String nickName = conversationInfo.getMessageNickname();
        if (nickName != null) {
            this.setMessageNickname(nickName);
        }

        // 新消息内容
        String content = conversationInfo.getMessageContent();
        // Unlike title and nickname, content, message flag and uid are overwritten even when the
        // incoming value is null or zero.
        this.setMessageContent(content);

        // 新消息标志
        long msgFlag = conversationInfo.getMessageFlag();
        this.setMessageFlag(msgFlag);

        // 新消息uid

        long msgUid = conversationInfo.getMessageUid();
        this.setMessageUid(msgUid);

        // 新消息时间戳

        long timeStamp = conversationInfo.getTimestamp();
        // An incoming timestamp of zero or below keeps the current one.
        if (timeStamp > 0) {
            this.setTimestamp(timeStamp);
        }

        String iconUrl = conversationInfo.getIconUrl();
        if (iconUrl != null) {
            this.setIconUrl(iconUrl);
        }
        // Adds are applied before removes, so a bit pending in both ends up cleared.
        // clearPendingFlags then empties this object's own pending sets, including what these two
        // calls just recorded. The unread count is overwritten last.
        this.addFlag(conversationInfo.getPendingAddFlags());
        this.removeFlag(conversationInfo.getPendingRemoveFlags());
        this.clearPendingFlags();
        this.setUnreadCount(conversationInfo.getUnreadCount());
    }

    /**
     * 当有新消息到来的时候，局部editObj，因为conv可能是远程数据过来的，因此有些字段，是本地管理的
     */
    public void merge(ConversationInfo conversationInfo) {
        // Self-merge returns early. This variant leaves title, timestamp, icon and flags
        // untouched, and overwrites unread count, uid, message flag, content, nickname (even with
        // null) and index from the argument.
        if (this == conversationInfo) {
            return;
        }

        // 未读消息

        int unreadCount = conversationInfo.getUnreadCount();
        this.setUnreadCount(unreadCount);

        // 新消息uid

        long msgUid = conversationInfo.getMessageUid();
        this.setMessageUid(msgUid);

        // 新消息标志

        long msgFlag = conversationInfo.getMessageFlag();
        this.setMessageFlag(msgFlag);

        // 新消息内容
        String content = conversationInfo.getMessageContent();
        this.setMessageContent(content);

        // 新消息昵称
        String nickName = conversationInfo.getMessageNickname();
        this.setMessageNickname(nickName);

        // 新消息index
        int index = conversationInfo.getMessageIndex();
        // The message index moves between objects only here; mergeFull, the copy paths and
        // parcelling all leave it alone.
        this.setMessageIndex(index);
    }

    /**
     * 获取整体拷贝
     */
    public ConversationInfo copy() {
        // Copies the same fields as the copy constructor, except that mTag is left null.
        ConversationInfo conv = new ConversationInfo();
        conv.mTargetId = this.mTargetId;
        conv.mBizType = this.mBizType;
        conv.mTimestamp = this.mTimestamp;
        conv.mMessageUid = this.mMessageUid;
        conv.mMessageNickname = this.mMessageNickname;
        conv.mMessageTitle = this.mMessageTitle;
        conv.mMessageContent = this.mMessageContent;
        conv.mMessageFlag = this.mMessageFlag;
        conv.mUnreadCount = this.mUnreadCount;
        conv.mFlags = this.mFlags;
        conv.mIconUrl = this.mIconUrl;

        return conv;
    }


    /**
     * 是否为单聊
     *
     * @return true 是单聊
     */
    public boolean isSingleConv() {
        return getBizType() == ChatConstants.ChatType.SingleChat.value;
    }

    /**
     * 是否为群聊
     *
     * @return true 是群聊
     */
    public boolean isGroupConv() {
        return getBizType() == ChatConstants.ChatType.GroupChat.value;
    }

    /**
     * 是否为公众号会话
     *
     * @return true 是公众号会话
     */
    public boolean isPublicAccoutConv() {
        return getBizType() == ChatConstants.ChatType.PublicAccount.value;
    }

    public long getMainKey() {
        DebugAssert.fail("方法没有被实现");
        return 0L;
    }

}
