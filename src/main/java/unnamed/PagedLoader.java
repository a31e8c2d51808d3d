/*
 * Contract for paged loading: load the next page, or refresh, optionally including the cache.
 */
package unnamed;

/**
 * <h3>分页数据加载器</h3>
 * 只负责对数据进行加载和回调
 * 
 */
public interface PagedLoader<T, E> {

    void load(PagedLoadCallback<T, E> callback);

    void loadWithRefresh(PagedLoadCallback<T, E> callback, boolean includeCache);
}
