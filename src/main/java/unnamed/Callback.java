package unnamed;

/**
 * 回调的接口
 *
 */
public interface Callback<T> {

    /**
     * 回调的方法，参数为类型约束的
     */
    public void accept(T t);
}
