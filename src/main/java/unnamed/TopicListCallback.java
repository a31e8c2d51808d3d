/*
 * Applies cached topics to a feed sub-fragment and decides whether to reload: a non-null list
 * fills the adapter and the data loader, and once the view exists a refresh may follow.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

import java.util.List;

public final class TopicListCallback implements LoadCallback {

    final FeedListSubFragment fragment;

    public TopicListCallback(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void onSuccess(Object data) {
        List list = (List)data;
        if (list != null) {
            FeedListSubFragment.getDataLoader(fragment).adapter.setItems(list);
            FeedListSubFragment.getDataLoader(fragment).onDataLoaded(list, null);

            Logger.logInfo("kestrel cache adapter set list" + (list != null ? list.size() : -1),
                new Object[] {});
        }

        if (FeedListSubFragment.isViewCreated(fragment)) {
            // checkAndMarkUpdate comes first in the condition, so it runs on every call; a null
            // list then forces a refresh even when no location update is due.
            if (LocationUpdateManager.getInstance().checkAndMarkUpdate(FeedListSubFragment.getFeedType(fragment)) || list == null) {
                FeedListSubFragment.refreshData(fragment);
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
    }
}
