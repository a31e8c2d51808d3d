/*
 * Holds the latest PageInfo of a paged list, the request it belongs to, and a flag telling whether
 * that page followed an earlier one.
 */
package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;

/**
 * 分页页面状态
 * 
 */
public final class PageState {

    public PageInfo pageInfo = new PageInfo();
    public boolean loadMore;
    RequestParams request;

    public PageState() {
    }
    
    public PageState(RequestParams request) {
        this.request = request;
    }

    public final int getCurrPage() {
        return pageInfo != null ? pageInfo.currPage : -1;
    }

    public final Integer getNextPage() {
        if (pageInfo == null) {
            return 1;
        }
        if (pageInfo.nextPage != 0) {
            return pageInfo.nextPage;
        }
        return 1;
    }

    public final void setPageInfo(PageInfo pageInfo) {
        // loadMore is true only when the new page is past page 1 and after the old one: old 1 and
        // new 2 give true, new 1 gives false.
        loadMore = pageInfo != null && this.pageInfo != null && pageInfo.currPage > 1 && pageInfo.currPage > this.pageInfo.currPage;
        this.pageInfo = pageInfo;
    }
}
