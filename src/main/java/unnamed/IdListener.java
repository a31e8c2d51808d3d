package unnamed;

/**
 * id的监听消息
 *
 */
public abstract interface IdListener {
	/**
	 * id移除
	 * @param msgIdType 消息分类/用户群/公众账号
	 * @param msgId 消息/用户/对话的Id
	 */
	public abstract void onItemRemoved(int msgIdType, long msgId);
}
