/*
 * Favorites tab for articles. Tapping an item opens its resource URL on the common page and logs a
 * stat event, and the list refreshes when a favorite-state notification reports resource type 2.
 * Before the base class sets the adapter, it adds a spacer header, side padding and a divider to
 * the list.
 */
package cn.brivovia.sns.favorite;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.FavoriteNewAdapter;
import unnamed.FavoriteRepository;
import unnamed.ListDataAdapter;
import unnamed.PagedLoader;
import unnamed.StatManager;

/**
 * 文章收藏
 */
@RegisterNotifications({"base_biz_native_favorite_state_change"})
public class ArticleFavoriteFragment extends AbstractTabBaseFragment {
    @Override
    public final void onItemClick(Object item) {
        // Items in this tab are taken to be ArticleFavoriteInfo; any other type throws
        // ClassCastException here.
        ArticleFavoriteInfo articleFavoriteInfo = (ArticleFavoriteInfo) item;
        AppUtils.switchToPage("common", null, articleFavoriteInfo.resourceUrl);
        StatManager.getInstance().recordEventFull("detail_news","grzx_wdsc-zx",null,null);
    }

    @Override
    protected final ListDataAdapter createAdapter() {
        return new FavoriteNewAdapter(getActivity());
    }

    @Override
    protected final void initList() {
        int space = getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        int hPadding = space * 2;
        View headerView = new View(getActivity());
        // The spacer header is one margin_5dp unit tall, while the side padding is twice that; the
        // header is added as not selectable.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, space));
        // 给ListView的头部加一个分割View
        getListView().addHeaderView(headerView, null, false);
        // 改变左右padding并设置分割线
        getListView().setPadding(hPadding, 0, hPadding, 0);
        Drawable drawable = getResources().getDrawable(R.drawable.drawable_list_divider);
        getListView().setDivider(drawable);
        getListView().setDividerHeight(1);
        // Runs last so the header is added before the base class sets the adapter, an order
        // ListView has required on older Android versions.
        super.initList();
    }

    @Override
    protected final void initEmptyView(NGStateView stateView) {
        stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
        String article = app.getString(R.string.article);
        stateView.setEmptySubtitle(app.getString(R.string.no_favorite_tips, article));
    }

    @Override
    protected final PagedLoader createDataSource() {
        return FavoriteRepository.getInstance().createArticleTask();
    }


    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_native_favorite_state_change".equals(notification.mId)) {
            int type = notification.mBundleData.getInt("resourceType");
            // Type 2 marks article favorites; other types belong to other tabs, so they are
            // ignored here without calling super.
            if (type == 2) {
                listPresenter.refresh(true, true);
            }
        } else {
            super.onNotify(notification);
        }
    }
}
