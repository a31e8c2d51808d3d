package unnamed;

/**
 * 消息flag改变Listener
 *
 */
public abstract interface TypedIdListener {
	/**
	 * 消息flag改变
	 * @param msgIdType 消息分类/用户群/公众账号
	 * @param msgId 消息/用户Id
	 * @param msgFlag 消息flag
	 */
	public abstract void onItemChanged(int msgIdType, long msgId, int msgFlag);
}
