package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * 最新消息更新的监听接口
 *
 */
public abstract interface ConversationInfoListener {
	/**
	 * 未读数改变
	 * @param recent 对话
	 * @param unreadCount 未读数
	 */
	void onUnreadCountChanged(ConversationInfo recent, int unreadCount);

	/**
	 * 新对话加入
	 * @param conv 新加入对话
	 */
	void onConversationAdded(ConversationInfo conv);
}
