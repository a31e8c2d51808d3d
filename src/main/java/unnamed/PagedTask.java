/*
 * Page-numbered loader built on AbstractPagedLoader. load asks for the page state's next page,
 * while loadWithRefresh clears the page info and asks for page 1. Both build a PageIndexTask from
 * the page state's request with page size 10. They run it with a PagedTaskListener, which stores
 * the returned page info back in the page state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;

/**
 * 按页码分页的加载任务
 */
public class PagedTask<T> extends AbstractPagedLoader<T, Bundle> {

    public PagedTask() {
        super();
    }

    public PagedTask(RequestParams requestParams) {
        super(requestParams);
    }

    @Override
    public final void load(PagedLoadCallback callback) {

        Check.checkNotNull(callback);

        int nextPage = getPageState().getNextPage();

        runTask(createRequest(nextPage), callback);
    }

    @Override
    public final void loadWithRefresh(PagedLoadCallback callback, boolean refresh) {

        Check.checkNotNull(callback);

        getPageState().pageInfo = new PageInfo();

        getPageState();

        runTask(createRequest(1), callback);
    }

    public BaseRequestTask createRequest(int requestPage) {

        PageState pageState = getPageState();

        Check.checkNotNull(pageState.request);

        RequestParams requestParams = pageState.request;

        // This writes into the shared request object, so its page params always hold the last page
        // built; for example, createRequest(3) sets page 3 and size 10.
        requestParams.pageParams = (RequestParams.PageParams) RequestParams.PageParamsFactory.INSTANCE.apply(requestPage, 10);

        return new PageIndexTask(requestParams);
    }

    public void runTask(BaseRequestTask requestTask, PagedLoadCallback<T, Bundle> loadCallback2) {

        // Both arguments are required, though the message names only the task.
        if (requestTask == null || loadCallback2 == null) {

            throw new IllegalArgumentException("BrivoViaRequestTask is null");
        }

        requestTask.executeWithBundleCallback(new PagedTaskListener(this, loadCallback2));
    }
}
