/*
 * Callbacks after login: one for errors with a code and text, one for each message, and one for
 * common data.
 */
package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * 用于登录后接收 IM 消息的回调接口
 */
public interface MessageListener {
	public void onError(int error, String msgStr);
	public void onMessage(MessageInfo messageInfo);
	public void onCommonData(CommonDataInfo dataInfo);
}
