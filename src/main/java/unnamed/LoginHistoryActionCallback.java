package unnamed;

/**
 * 结果回调
 */
public interface LoginHistoryActionCallback<T> {
    /**
     * @param t
     *            结果数据对象
     * @param message
     *            附加数据
     */
    void onResult(T t, Object message);
}
