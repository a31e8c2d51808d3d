/*
 * Base for paged loaders that holds one PageState, built from the given RequestParams or left
 * empty, and exposes it to subclasses and callers.
 */
package unnamed;

/**
 * <h3>分页数据加载器</h3>
 * 维护分页状态{@link PageState}
 * 
 */
public abstract class AbstractPagedLoader<T, E> implements PagedLoader<T, E> {

    private PageState pageState;

    public AbstractPagedLoader() {
        this.pageState = new PageState();
    }
    
    /**
     * Returns a fresh empty state if the field is null.
     */
    public final PageState getPageState() {
        if (pageState == null) {
            this.pageState = new PageState();
        }

        return pageState;
    }
    
    /**
     * 分页请求，封装分页参数
     */
    public AbstractPagedLoader(RequestParams request) {
        this.pageState = new PageState(request);
    }
    
}
