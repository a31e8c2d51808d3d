/*
 * Holds one command's arguments as key/value pairs in the parent MessageBundle and offers chained,
 * typed setters and getters over them. Each keyed setter stores its value through putField and
 * returns the same builder, so ImManager can build an argument set in a single expression per
 * command. Object getters cast what is stored, and numeric getters convert through ValueCasts.
 * Message, message list and reply callback use the parent's own setters instead of a key from this
 * class.
 */
package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * 命令参数的构造器，以键值对保存参数。
 */
public final class ImMessageBuilder extends MessageBundle {
    /**
     * Each key is the value nextKey() returns when these static fields are initialized, which
     * happens in declaration order; handlers must read with these same constants.
     */
    public static final String listenerKey = nextKey();
    private static final String conversationKey = nextKey();
    public static final String conversationListKey = nextKey();
    /**
     * 业务属性
     */
    private static final String bizTypeKey = nextKey();
    /**
     * 目标属性
     */
    private static final String targetIdKey = nextKey();
    /**
     * Only written here; this class has no getter for flags.
     */
    public static final String flagsKey = nextKey();
    private static final String createTimeKey = nextKey();
    private static final String titleKey = nextKey();
    private static final String iconUrlKey = nextKey();
    /**
     * 消息标题属性
     */
    static final String messageTitleKey = nextKey();
    /**
     * Read by getTimestamp and written by setTimestamp, which ImManager.setConversation also uses
     * to carry conversation flags.
     */
    private static final String timestampKey = nextKey();
    /**
     * 内容属性
     */
    private static final String contentTypeKey = nextKey();
    /**
     * 消息索引属性
     */
    private static final String msgIndexKey = nextKey();
    /**
     * 页面尺寸属性
     */
    private static final String pageSizeKey = nextKey();
    /**
     * 加载回调属性
     */
    private static final String loadCallbackKey = nextKey();
    public static final String messageKey = nextKey();
    /**
     * 额外的信息
     */
    public static final String extraKey = nextKey();
    /**
     * 发送后回调的key值
     */
    public static final String sendCallbackKey = nextKey();
    /**
     * 清除消息后的回调接口key值
     */
    private static final String clearCallbackKey = nextKey();
    private static final String unreadCountKey = nextKey();
    public static final String senderIdKey = nextKey();
    public static final String recvTimeKey = nextKey();
    public static final String errorCodeKey = nextKey();
    /**
     * 设置回调属性的key值
     */
    public static final String extraCallbackKey = nextKey();
    /**
     * 发送成功后返回结果的回调key值
     */
    public static final String sendSuccessKey = nextKey();
    /**
     * 发送失败后返回结果的回调key值
     */
    public static final String sendFailKey = nextKey();
    /**
     * 发送后的结果的回调接口key值
     */
    public static final String sendResultKey = nextKey();
    /**
     * 状态属性
     */
    public static final String statusKey = nextKey();
    /**
     * 接收监听器属性
     */
    public static final String recvListenerKey = nextKey();
    /**
     * 发送监听器属性
     */
    public static final String sendListenerKey = nextKey();

    /**
     * Private so that instances come only from create().
     */
    private ImMessageBuilder() {
    }

    /**
     * 创建新的构建者对象
     *
     * @return 生成构建者对象
     */
    public static ImMessageBuilder create() {
        return new ImMessageBuilder();
    }

    /**
     * 设置指定的键与值
     *
     * @param key   键
     * @param value 值
     * @return 构建者对象
     */
    public final ImMessageBuilder putField(String key, Object value) {
        // Every setter goes through here and returns this, so calls can be chained; a value put
        // again for the same key goes through put each time.
        super.put(key, value);
        return this;
    }

    /**
     * 设置消息信息类
     *
     * @param messageInfo 消息信息类
     * @return 设置消息信息类后的构建类
     */
    public final ImMessageBuilder setMessageInfo(MessageInfo messageInfo) {
        super.setMessage(messageInfo);
        return this;
    }

    /**
     * 设置消息信息列表
     *
     * @param messageList 消息信息列表
     * @return 设置消息信息列表后的构建类
     */
    public final ImMessageBuilder setMessageListField(List<MessageInfo> messageList) {
        super.setMessageList(messageList);
        return this;
    }

    /**
     * 设置回调方法
     *
     * @param replyListener 回调方法
     * @return 设置回调方法后的请求类
     */
    public final ImMessageBuilder setExtraData(ReplyListener replyListener) {
        super.setCallback(replyListener);
        return this;
    }

    /**
     * 设置监听器。
     *
     * @param requestBundle 监听器
     * @return 设置监听器后的请求类
     */
    public final ImMessageBuilder setListener(DraftMessage requestBundle) {
        // A DraftMessage is stored under the public listenerKey, so handlers can read it by that
        // key.
        return this.putField(listenerKey, requestBundle);
    }

    public final ConversationInfo getConversation() {
        // Casts whatever is under conversationKey; a value of another type there throws
        // ClassCastException.
        return (ConversationInfo) this.get(conversationKey);
    }

    public final ImMessageBuilder setConversation(ConversationInfo val) {
        return this.putField(conversationKey, val);
    }

    public final ImMessageBuilder setConversationList(List<ConversationInfo> val) {
        return this.putField(conversationListKey, val);
    }

    public final int getBizType() {
        // Reads through ValueCasts.toInt instead of a cast; the result for an unset key depends on
        // that helper.
        return ValueCasts.toInt(this.get(bizTypeKey));
    }

    /**
     * 设置业务类型
     *
     * @param bizType 业务类型
     * @return 设置业务类型后的请求对象
     */
    public final ImMessageBuilder setBizType(int bizType) {
        return this.putField(bizTypeKey, bizType);
    }

    public final long getTargetId() {
        // setTargetId stores a boxed long, which is read back through ValueCasts.toLong.
        return ValueCasts.toLong(this.get(targetIdKey));
    }

    public final ImMessageBuilder setTargetId(long val) {
        return this.putField(targetIdKey, val);
    }

    public final ImMessageBuilder setFlags(int val) {
        return this.putField(flagsKey, val);
    }

    public final String getTitle() {
        // Paired with setTitle under titleKey; the title ImManager sends for a display update sits
        // under messageTitleKey and is read by getMessageTitle instead.
        return (String) this.get(titleKey);
    }

    public final ImMessageBuilder setTitle(String val) {
        return this.putField(titleKey, val);
    }

    public final String getIconUrl() {
        return (String) this.get(iconUrlKey);
    }

    public final ImMessageBuilder setIconUrl(String val) {
        return this.putField(iconUrlKey, val);
    }

    public final String getMessageTitle() {
        // There is no setter for this key here; values arrive through putField with
        // messageTitleKey, as in ImManager.updateConversationDisplay.
        return (String) this.get(messageTitleKey);
    }

    /**
     * 获取获得的时间戳
     *
     * @return 获取的时间戳
     */
    public final long getTimestamp() {
        return ValueCasts.toLong(this.get(timestampKey));
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 时间戳
     * @return 设置时间戳后的请求类
     */
    public final ImMessageBuilder setTimestamp(long timestamp) {
        return this.putField(timestampKey, timestamp);
    }

    /**
     * 获得内容类型
     *
     * @return 内容类型
     */
    public final int getContentType() {
        return ValueCasts.toInt(this.get(contentTypeKey));
    }

    /**
     * 设置所需要的内容类型
     *
     * @param contentType 所需要的内容类型
     * @return 设置所需类型后的请求类
     */
    public final ImMessageBuilder setContentType(int contentType) {
        return this.putField(contentTypeKey, contentType);
    }

    public final int getMsgIndex() {
        return ValueCasts.toInt(this.get(msgIndexKey));
    }

    public final ImMessageBuilder setMsgIndex(int val) {
        return this.putField(msgIndexKey, val);
    }

    public final int getPageSize() {
        return ValueCasts.toInt(this.get(pageSizeKey));
    }

    public final ImMessageBuilder setPageSize(int val) {
        return this.putField(pageSizeKey, val);
    }

    public final UnreadMessagesListener getLoadCallback() {
        // Holds the callback that ImManager.loadMessages passes with command 2.
        return (UnreadMessagesListener) this.get(loadCallbackKey);
    }

    public final ImMessageBuilder setLoadCallback(UnreadMessagesListener val) {
        return this.putField(loadCallbackKey, val);
    }

    public final IdListener getClearCallback() {
        // ImManager.clearConversation stores null under this key, so for that command this returns
        // null.
        return (IdListener) this.get(clearCallbackKey);
    }

    public final ImMessageBuilder setClearCallback(IdListener val) {
        return this.putField(clearCallbackKey, val);
    }

    public final int getUnreadCount() {
        return ValueCasts.toInt(this.get(unreadCountKey));
    }

    public final ImMessageBuilder setUnreadCount(int val) {
        return this.putField(unreadCountKey, val);
    }

    /**
     * 设置监听器
     *
     * @param listener 被设置的监听器
     * @return 返回构造类
     */
    public final ImMessageBuilder setRecvListener(MessageQueryHelper.Computation listener) {
        // Receive and send listeners use separate keys, so one builder can carry both.
        return this.putField(recvListenerKey, listener);
    }

    /**
     * 设置发送监听器
     *
     * @param callbackInterface 所需的发送监听器
     * @return 设置完成后的构造类
     */
    public final ImMessageBuilder setSendListener(MessageQueryHelper.Computation callbackInterface) {
        return this.putField(sendListenerKey, callbackInterface);
    }
}
