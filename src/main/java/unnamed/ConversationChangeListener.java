package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

/**
 * 对话Model变化的监听器接口
 *
 */
public interface ConversationChangeListener {
	/**
	 * 更新后的conversation
	 * @param type 类型
	 * @param conversationId 对话者ID
	 * @param conversation 新的conversation的信息
	 */
	public void onConversationUpdated(int type, long conversationId, ConversationInfo conversation);
}
