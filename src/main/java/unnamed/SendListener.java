package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * MessageManager's implementation clones each message and ignores null messages.
 */
public interface SendListener {
    /**
     * 消息发送成功
     *
     * @param message 消息实体
     */
    public abstract void onSendSuccess(MessageInfo message);

    /**
     * 消息发送失败
     *
     * @param message   消息实体
     * @param errorcode 错误码
     * @param errorMsg  具体错误详情
     */
    public abstract void onSendFailure(MessageInfo message, int errorcode, String errorMsg);

    /**
     * 消息发送超时
     *
     * @param mMessageInfo 消息实体
     */
    public abstract void onSendTimeout(MessageInfo mMessageInfo);
}
