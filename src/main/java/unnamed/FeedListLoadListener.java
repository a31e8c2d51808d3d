/*
 * Binds a feed sub-fragment to the list-page contract. Each getter looks up its view by resource
 * id, stores it on the fragment and returns it, while the show callbacks react to load results: a
 * refresh scrolls the list to the top, and a load-more result is only counted as a statistics
 * event.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ListView;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

import jiuyou.gx.R;

public final class FeedListLoadListener implements ListPageView<TopicInfo> {

    final FeedListSubFragment fragment;

    public FeedListLoadListener(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void showData(List<TopicInfo> result, Bundle args, boolean isRefresh) {
        // 滚动到顶部
        if (isRefresh) {
            // Posted rather than run directly, so the scroll happens on a later pass of the UI
            // thread's queue.
            FeedListSubFragment.getListView(this.fragment).post(new FeedListScrollToTopRunnable(this));
        } else {
            int feedType = FeedListSubFragment.getFeedType(this.fragment);
            // A null or empty page counts as no more data; for example three items record
            // "moving_more" and zero items record "moving_nomore".
            boolean hasData = result != null && result.size() > 0;

            String prefix = "";
            // A feed type outside 0 to 3 matches no case and keeps the empty prefix.
            switch (feedType) {
                case 0:
                    prefix = "qb";
                    break;

                case 1:
                    prefix = "gz";
                    break;

                case 3:
                    prefix = "fj";
                    break;

                case 2:
                    prefix = "ghq";
                    break;
            }

            String moving_more = hasData ? "moving_more" : "moving_nomore";
            StatManager.getInstance().recordEvent(moving_more, prefix);
        }
    }

    @Override
    public final void showError(int code, String msg) {
    }

    @Override
    public final void showContent() {
        FeedListSubFragment.showEmptyView(this.fragment);
    }

    @Override
    public final void showLoadMoreError(int code, String msg) {
        // Puts the state view into its error state and makes a tap on it run
        // FeedListRetryClickListener.
        this.fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        this.fragment.stateView.setErrorClickListener(new FeedListRetryClickListener(this));
    }

    @Override
    public final PtrFrameLayout getRefreshLayout() {
        // Each call looks the view up again and overwrites the frame stored on the fragment before
        // returning it.
        FeedListSubFragment.setPtrLayout(this.fragment, (PtrFrameLayout)this.fragment.findViewSafe(R.id.layout_frame_ptr));
        return FeedListSubFragment.getPtrLayout(this.fragment);
    }

    @Override
    public final LoadMoreListViewContainer getLoadMoreContainer() {
        FeedListSubFragment.setLoadMoreContainer(this.fragment,
            (LoadMoreListViewContainer)this.fragment.findViewSafe(R.id.layout_list_load_more));


        return FeedListSubFragment.getLoadMoreContainer(this.fragment);
    }

    @Override
    public final ListView getListView() {
        FeedListSubFragment.setListView(this.fragment, (ListView)this.fragment.findViewSafe(R.id.list_view));
        return FeedListSubFragment.getListView(this.fragment);
    }

    @Override
    public final NGStateView getStateView() {
        // The state view is bound to the fragment and returned directly, not read back through a
        // stored getter.
        NGStateView sv1 = (NGStateView)this.fragment.findViewSafe(R.id.special_container);
        FeedListSubFragment.bindStateView(this.fragment, sv1);

        return sv1;
    }
}
