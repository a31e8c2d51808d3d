package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

/**
 * 收到未读消息的监听接口
 */
public interface UnreadMessagesListener {
	/**
	 * 收到未读的消息
	 * @param type 消息类型
	 * @param recvId  接受者ID
	 * @param status   消息的状态
	 * @param count     消息个数
	 * @param messages 消息列表
	 */
	public void onMessagesLoaded(int type, long recvId, int status, int count, List<MessageInfo> messages);
}
