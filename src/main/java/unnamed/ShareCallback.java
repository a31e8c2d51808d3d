package unnamed;

/**
 * 分享回调
 * 
 * @param <T>
 *            分享数据类型
 */
public interface ShareCallback<T> {

	/**
	 * 分享开始
	 */
	void onShareStart();

	/**
	 * 分享结束
	 */
	void onShareEnd();

	/**
	 * 分享请求
	 */
	void onShareRequested();
}
