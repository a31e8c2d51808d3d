package unnamed;

/**
 * 简单的回调
 */
public interface VoidCallback {
	/**
	 * 完成
	 */
	public void onComplete();
}
