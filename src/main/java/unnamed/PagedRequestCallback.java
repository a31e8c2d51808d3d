/*
 * RequestManager listener for PagedRequestLoader. When a request finishes, it sets hasNewPage and
 * stores the response's page info on the loader, parses the bundle with the loader's
 * parseResponse, and passes the result to the loader's current loadCallback. On error it forwards
 * only the code and message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class PagedRequestCallback implements RequestManager.RequestListener {

    /**
     * 关联的Loader类
     */
    final PagedRequestLoader owner;

    PagedRequestCallback(PagedRequestLoader requestLoader) {
        this.owner = requestLoader;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        PageInfo pageInfo = (PageInfo) bundle.getParcelable("page");

        // True only when both the old and new page info exist and the new current page is above 1
        // and above the previous one. For example, previous 2 and new 3 gives true, and a response
        // for page 1 gives false. The old info must be read before the next line replaces it.
        this.owner.hasNewPage = pageInfo != null && this.owner.pageInfo != null && pageInfo.currPage > 1 && pageInfo.currPage > this.owner.pageInfo.currPage;

        this.owner.pageInfo = pageInfo;

        Object result = this.owner.parseResponse(bundle);

        this.owner.loadCallback.onSuccess(result);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorSubCode, String msg) {

        this.owner.loadCallback.onError(errorCode, msg);
    }
}
