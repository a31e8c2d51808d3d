package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * 消息发送Callback
 *
 */
public abstract interface ImMessageSendCallback {
	/**
	 * 消息发送成功
	 * @param msg 发送成功的消息
	 */
	public abstract void onMessageSendSuccess(MessageInfo msg);

	/**
	 * 消息发送失败
	 * @param msg 发送失败的消息
	 */
	public abstract void onMessageSendFailed(MessageInfo msg, int errorCode, String errorMessage);
}
