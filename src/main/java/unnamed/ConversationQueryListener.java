package unnamed;

/**
 * 对话的结果监听器
 *
 */
public abstract interface ConversationQueryListener {
	/**
	 * 得到了查询的结果
	 * @param param 带有排序的conversation队列
	 */
	public abstract void onResult(SortedConversationList param);
}
