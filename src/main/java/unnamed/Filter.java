package unnamed;

/**
 * 过滤器
 */
public abstract interface Filter<T> {
	/**
	 * 接收，通过过滤
	 * @param arg 需要过滤的对象
	 * @return 是否通过过滤
	 */
	public abstract boolean accept(T arg);

	/**
	 * 接受所有对象的{@link Filter}实现
	 */
	public final static class AcceptAllFilter<T> implements Filter<T> {
		/**
		 * Accepts every argument, null included.
		 */
		@Override
		public final boolean accept(T arg) {
			return true;
		}
	}
}
