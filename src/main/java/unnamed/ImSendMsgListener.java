/*
 * IM operation callbacks: onResult reports finished operations, and onStatus reports status codes.
 */
package unnamed;

/**
 * 用于接收 IM 操作结果及状态的回调接口
 */
public interface ImSendMsgListener {
	/**
	 * Reports the result of an operation along with its command id.
	 */
	public void onResult(int resultType, int nData, int cmd, String msgStr);
	public void onStatus(int status);
}
