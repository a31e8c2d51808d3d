package unnamed;

/**
 * 对应的回调
 *
 */
public interface ResultCallback<D> {

    /**
     * 返回结果
     *
     * @param result result
     */
    void onResult(D result);
}
