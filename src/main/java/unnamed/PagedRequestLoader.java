/*
 * Deprecated page-numbered loader. Subclasses build the request for a page number and parse the
 * result bundle; this class sends each request through GameRequestManager with a
 * PagedRequestCallback, which updates pageInfo and hasNewPage. refresh resets pageInfo and asks
 * for page 1, and loadNextPage asks for the page info's next page.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 分页请求加载器
 *
 * @param <T> 结果类型
 */
@Deprecated
public abstract class PagedRequestLoader<T> {

    /**
     * Replaced on each refresh or loadNextPage; PagedRequestCallback reports to whichever callback
     * is set when the response arrives.
     */
    LoadCallback<T> loadCallback;

    public PageInfo pageInfo = new PageInfo();

    public boolean hasNewPage;

    public final int refresh(LoadCallback<T> loadCallback) {

        this.loadCallback = loadCallback;

        // The fresh PageInfo means the callback's hasNewPage check compares against it, not
        // against the previous list's page.
        pageInfo = new PageInfo();

        sendRequest(buildRequest(1));

        return 1;
    }

    public int loadNextPage(LoadCallback<T> loadCallback) {

        final int nextPage;

        if (loadCallback == null) {

            // A null callback sends nothing and returns -1.
            nextPage = -1;

        } else {

            this.loadCallback = loadCallback;

            // A nextPage of 0 means no page has been loaded yet, so page 1 is requested;
            // page 1 is also requested when no page info is available.
            nextPage = pageInfo == null || pageInfo.nextPage == 0 ? 1 : pageInfo.nextPage;

            sendRequest(buildRequest(nextPage));
        }

        return nextPage;
    }

    private void sendRequest(Request request) {

        GameRequestManager.getInstance().execute(request, new PagedRequestCallback(this));
    }

    protected abstract Request buildRequest(int page);

    protected abstract T parseResponse(Bundle bundle);

    public PageInfo getPageInfo() {

        return pageInfo;
    }

    public final int getCurrPage() {

        // pageInfo becomes null after a response without page info, and then this returns -1.
        return pageInfo != null ? pageInfo.currPage : -1;
    }

    public final boolean isFirstPage() {

        return pageInfo != null && pageInfo.currPage == 1;
    }
}
