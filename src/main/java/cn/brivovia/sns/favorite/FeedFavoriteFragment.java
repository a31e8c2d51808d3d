/*
 * Favorites tab for feed posts. Tapping an item opens the feed topic by resource id and logs a
 * stat with the favorite id. The adapter's item actions go to a presenter built on the shared list
 * presenter, and the list refreshes when a favorite-state notification reports resource type 1.
 * Instead of the standard empty view, it shows a general state with a link to browse feeds.
 */
package cn.brivovia.sns.favorite;

import android.widget.TextView;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import jiuyou.gx.R;

import unnamed.FavoriteItemPresenter;
import unnamed.FavoriteRepository;
import unnamed.FeedEnterMainListListener;
import unnamed.FeedFavoriteAdapter;
import unnamed.ForumNavigator;
import unnamed.ListDataAdapter;
import unnamed.PagedLoader;
import unnamed.StatManager;

/**
 * 动态收藏
 */
@RegisterNotifications({"base_biz_native_favorite_state_change"})
public class FeedFavoriteFragment extends AbstractTabBaseFragment {
    @Override
    public final void onItemClick(Object item) {
        FeedFavoriteInfo itemData = (FeedFavoriteInfo) item;
        ForumNavigator.openFeedTopic(itemData.resourceId);
        StatManager.getInstance().recordEventFull("detail_moving","grzx_wdsc-dt",itemData.favoriteId,null);
    }

    @Override
    protected final ListDataAdapter createAdapter() {
        FeedFavoriteAdapter adapter = new FeedFavoriteAdapter(getActivity());
        // Item actions from the adapter are forwarded to a presenter wrapping the same list
        // presenter this tab refreshes through.
        adapter.actionListener = new FavoriteItemPresenter(listPresenter);
        return adapter;
    }

    // Empty styling is handled by showContent instead.
    @Override
    protected final void initEmptyView(NGStateView stateView) {
    }

    @Override
    protected final PagedLoader createDataSource() {
        return FavoriteRepository.getInstance().createFeedTask();
    }

    // 空列表时显示去看动态的入口
    @Override
    public final void showContent() {
        // Switches to the general state view and turns its retry text into a link for browsing
        // feeds; clearing the compound drawables removes the retry icon.
        stateView.setState(NGStateView.ViewState.GENERAL);
        TextView clickText = (TextView) stateView.getGeneralView().findViewById(R.id.tap_to_retry);
        clickText.setText(app.getString(R.string.go_to_see_feeds));
        clickText.setCompoundDrawables(null, null, null, null);
        clickText.setOnClickListener(new FeedEnterMainListListener(this));
        stateView.setGeneralImageRes(R.drawable.ng_sv__bg_empty);
        stateView.updateGeneralTitle(app.getString(R.string.no_favorite_tips, app.getString(R.string.feed)));
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_native_favorite_state_change".equals(notification.mId)) {
            int type = notification.mBundleData.getInt("resourceType");
            // Type 1 marks feed favorites; other types are ignored here without calling super.
            if (type == 1) {
                listPresenter.refresh(true, true);
            }
        } else {
            super.onNotify(notification);
        }
    }
}
