/*
 * Builds notification requests. The two list methods return PagedTask objects tagged with their
 * API paths, which parse results as SnsNotifyInfo and carry JSON params with type 1. fetchNewList
 * instead starts a request right away.
 */
package unnamed;

import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;

public final class NotifyRepositoryImpl extends NotifyRepository {

    @Override
    public final void fetchNewList(LoadCallback loadCallback) {
        NotifyGetNewRequest getNewRequest = new NotifyGetNewRequest();
        // Runs asynchronously; NotifyRequestCallback passes the bundle or the error on to
        // loadCallback.
        getNewRequest.executeAsync(new NotifyRequestCallback(this, loadCallback));
    }

    @Override
    public final PagedTask getHistoryList(long id) {
        // Paged from a given message: an id of 42 gives params {"lastId":42,"type":1}.
        return new PagedTask<SnsNotifyInfo>(new RequestParams.RequestParamsBuilder()
                .setResultClass(SnsNotifyInfo.class)
                .setTag("/api/notify.basic.getHisList")
                .setJsonParams(RequestParams.newBuilder()
                        .put("lastId", id)
                        .put("type", 1)
                        .toJson())
                .build());
    }

    @Override
    public final PagedTask getNewList() {
        // Sends only the type, with no lastId, so it starts from the newest entries.
        return new PagedTask<SnsNotifyInfo>(new RequestParams.RequestParamsBuilder()
                .setResultClass(SnsNotifyInfo.class)
                .setTag("/api/notify.basic.getNewList")
                .setJsonParams(RequestParams.newBuilder().put("type", 1).toJson())
                .build());
    }
}
