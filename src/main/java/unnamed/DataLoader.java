package unnamed;

/**
 * <h3>简单数据加载器</h3>
 * 不处理分页加载
 * 
 * @see NetworkLoader
 */
public interface DataLoader<T> {

    /**
     * <p>
     * 结果将回调透传到传入的{@link LoadCallback}中
     * 
     * @param callback Result callback
     */
    void load(LoadCallback<T> callback);
}
