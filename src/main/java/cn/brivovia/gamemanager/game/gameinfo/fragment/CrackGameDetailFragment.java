/*
 * Shows one list of games matching a keyword and a sort type, loaded page by page into a
 * pull-to-refresh list. loadPage sends a TagGameListOperation to GameRequestManager with a
 * CrackDetailRequestCallback, and the public static helpers let that callback and the listener
 * classes reach this fragment's private state: they store the PageInfo, append games and refresh
 * the footer or error state. items is shared by the adapter and the notification dispatcher, and
 * itemMap indexes the same wrappers by game id and package name. onCreateView builds the view and
 * registers for download, package, follow and network notifications once; onDestroy unregisters
 * the same names.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.PtrListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

import unnamed.AdManager;
import unnamed.CrackDetailDataObserver;
import unnamed.CrackDetailHeaderClickListener;
import unnamed.CrackDetailItemClickListener;
import unnamed.CrackDetailLoadMoreListener;
import unnamed.CrackDetailPtrHandler;
import unnamed.CrackDetailRefreshTask;
import unnamed.CrackDetailRequestCallback;
import unnamed.DownloadNotificationHelper;
import unnamed.GameListAdapter;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.TagGameListOperation;

/**
 * 破解三个子列表游戏的展示
 *
 */
public class CrackGameDetailFragment extends BrivoviaBizFragment implements INotify {
    private int sortType = 0;// 排序类型。 0-下载最多， 4-最新发布 ;5-上升最快
    /**
     * Sent unchanged with every page request together with sortType and gameType.
     */
    private String keyword = "破解";
    private int gameType = 0;
    /**
     * Empty until setSortType receives 0, 4 or 5; the value is copied to adapter.fromPage.
     */
    private String sortKey = "";// 分页来源key

    private GameListAdapter adapter;
    public PtrListView listView;
    /**
     * The adapter is given this same list object, so wrappers appended here show up in the list
     * after notifyDataSetChanged.
     */
    private List<DownLoadItemDataWrapper> items = new ArrayList<DownLoadItemDataWrapper>();
    /**
     * Keyed by AppUtils.joinIdAndName(gameId, packageName); a repeated key replaces the earlier
     * wrapper in the map, while items keeps both entries.
     */
    private Map<String, DownLoadItemDataWrapper> itemMap = new HashMap<String, DownLoadItemDataWrapper>();

    /**
     * Null until the request callback stores one through setPageInfo; a null value or currPage 0
     * counts as nothing loaded yet.
     */
    private PageInfo pageInfo;

    /**
     * Returns the stored argument so the caller can use it in the same expression.
     */
    public static PageInfo setPageInfo(CrackGameDetailFragment fragment, PageInfo pageInfo) {
        fragment.pageInfo = pageInfo;
        return pageInfo;
    }

    public static void startLoading(CrackGameDetailFragment fragment) {
        fragment.showLoadingAndRequest();
    }

    /**
     * Used by the load-more path to fetch a page number other than the first.
     */
    public static void requestPage(CrackGameDetailFragment fragment, int pageNum) {
        fragment.loadPage(pageNum);
    }

    // 把返回的游戏包装后加入列表
    public static void appendGames(CrackGameDetailFragment fragment, ArrayList list) {
        // Null games are skipped; each other game is wrapped, given its follow state, and added to
        // both the map and the list.
        for (Game game : (ArrayList<Game>) list) {
            if (game != null) {
                DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
                AdManager.attachFollowState(wrapper);
                fragment.itemMap.put(AppUtils.joinIdAndName(game.getGameId(), game.getPackageName()), wrapper);
                fragment.items.add(wrapper);
            }
        }
        // Download records are attached over the whole accumulated list, not only over the games
        // added by this call.
        AdManager.attachDownloadRecords(fragment.items);
        // When the list is still empty the adapter is not notified.
        if (fragment.items.size() > 0) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    public static boolean isPageNotLoaded(PageInfo pageInfo) {
        return isPageUnloaded(pageInfo);
    }

    public static PageInfo getPageInfo(CrackGameDetailFragment fragment) {
        return fragment.pageInfo;
    }

    /**
     * refreshListState and syncListState both do the same thing: they run updateListState.
     */
    public static void refreshListState(CrackGameDetailFragment fragment) {
        fragment.updateListState();
    }

    public static void syncListState(CrackGameDetailFragment fragment) {
        fragment.updateListState();
    }

    public static PtrListView getListView(CrackGameDetailFragment fragment) {
        return fragment.listView;
    }

    public static List getItems(CrackGameDetailFragment fragment) {
        return fragment.items;
    }

    public static String getSortKey(CrackGameDetailFragment fragment) {
        return fragment.sortKey;
    }

    public static GameListAdapter getAdapter(CrackGameDetailFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its listeners are built only on the first call; when the fragment's view is
        // created again, the existing contentView is reused and the notifications are not
        // registered a second time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_crack_game_content_list, container, false);

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(stateView);
            listView = (PtrListView) findViewSafe(R.id.listView);
            // The footer is what shows load-more progress and the no-more text set in
            // updateListState.
            listView.listView.setFooterVisible(true);
            listView.listView.footerView.setBackgroundColor(getResources().getColor(R.color.white));

            adapter = new GameListAdapter(getActivity());
            adapter.items = items;
            // If setSortType ran before this point, the current sortKey reaches the adapter here.
            adapter.fromPage = sortKey;
            listView.setAdapter(adapter);
            // Tapping the error state goes to CrackDetailHeaderClickListener, which receives this
            // fragment.
            stateView.setErrorClickListener(new CrackDetailHeaderClickListener(this));

            // Lets the list ask for the next page when it is scrolled, as well as when the footer
            // is tapped.
            listView.listView.loadMoreOnScroll = true;

            listView.g();

            listView.mPtrHandler = new CrackDetailPtrHandler(this);
            listView.listView.setFooterClickListener(new CrackDetailLoadMoreListener(this));
            listView.listView.setOnItemClickListener(new CrackDetailItemClickListener(this));

            // Every name registered here has a matching unregister call in onDestroy, and any of
            // them ends up in onNotify.
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_prepare", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification(
                            "base_biz_download_event_receive_file_length", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_pause", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_resume", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_cancel", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_complete", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_error", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_progress_update", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_pending", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_delete_download_record_complete", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_package_installed", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_package_uninstalled", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_package_start_silent_install", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_package_start_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_package_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_retry", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_queue", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_download_event_stop", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_follow_state_change", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_has_upgrade_app_list", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_network_state_changed", this);
            FrameworkFacade.getInstance().getEnvironment()
                    .registerNotification("base_biz_follow_state_change", this);
        }

        // Only an empty list starts the first load, so a recreated view keeps the games it already
        // has and sends no new request.
        if (items.size() == 0) {
            showLoadingAndRequest();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregistration happens in onDestroy rather than when the view goes away, which matches the
     * once-per-instance registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_error", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_pending", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_download_event_stop", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_follow_state_change", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_has_upgrade_app_list", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_follow_state_change", this);
        super.onDestroy();
    }

    /**
     * Shows the full loading state and then asks for page 1; this runs on first display and
     * through startLoading.
     */
    private void showLoadingAndRequest() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        loadPage(1);
    }

    private void loadPage(int pageNum) {
        // The response goes to CrackDetailRequestCallback, which is bound to this fragment and
        // reaches its state through the static helpers.
        GameRequestManager.getInstance().request(new TagGameListOperation(keyword, sortType, gameType, pageNum), new CrackDetailRequestCallback(this));
    }

    private void updateListState() {
        try {
            // Zero total pages means the request found no games, so the empty state is shown
            // instead of the list.
            boolean isEmptyList = pageInfo != null && pageInfo.totalPage == 0;
            if (isEmptyList) {// 如果是空数据
                updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.add_settled_game_search_no_more), 0);
            } else {// 如果是有数据
                boolean hasMore = true;
                // Example: with totalPage 3, currPage 3 turns off load-more and currPage 2 keeps
                // it on; a null pageInfo also keeps it on.
                if (pageInfo != null && pageInfo.currPage >= pageInfo.totalPage) {
                    hasMore = false;
                }
                if (!hasMore) {//已经没有更多数据
                    listView.listView.hasMore = false;
                    listView.listView.keepFooter = true;
                    listView.listView.noMoreText = app.getString(R.string.add_settled_game_search_no_more);
                    // When nothing more can be loaded, the footer stays visible with the no-more
                    // text, and CrackDetailRefreshTask is posted to run 2000 ms later.
                    listView.postDelayed(new CrackDetailRefreshTask(this), 2000L);
                } else {
                    listView.listView.hasMore = true;
                }
            }
            // Runs in every branch so that a pending pull-to-refresh or load-more ends.
            listView.listView.onLoadComplete();
        } catch (Exception e) {
            // Errors here, such as a null listView when this runs before the view is built, are
            // logged and not thrown.
            Logger.error(e);
        }
    }

    private static boolean isPageUnloaded(PageInfo pageInfo) {
        // Example: currPage 0 counts as unloaded even when pageInfo is set.
        return pageInfo == null || pageInfo.currPage == 0;
    }

    public static void showLoadError(CrackGameDetailFragment fragment) {
        // With nothing loaded yet the whole page switches to the error state, whose click handler
        // retries; otherwise a toast appears and the loaded games stay visible.
        if (isPageUnloaded(fragment.pageInfo)) {
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        } else {
            ToastUtil.showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
        // Also runs after an error, so the footer leaves its loading state.
        fragment.updateListState();
    }

    /**
     * sortKey reaches the adapter whether this is called before or after the view is created.
     * Other values keep the previous sortKey.
     */
    public final void setSortType(int sortType) {
        // sortType is always stored, even when it matches no case; example: setSortType(5) gives
        // sortKey "pj_sszk", while setSortType(1) sets sortType to 1 and leaves sortKey as it was.
        this.sortType = sortType;
        switch (this.sortType) {
            case 0: {
                this.sortKey = "pj_rqph";
                break;
            }
            case 4: {
                this.sortKey = "pj_xysx";
                break;
            }
            case 5: {
                this.sortKey = "pj_sszk";
                break;
            }
            default: {
                break;
            }
        }
        // Before the view exists the adapter is null and only the field changes; onCreateView
        // copies it to the adapter later.
        if (this.adapter != null) {
            this.adapter.fromPage = this.sortKey;
            if (TextUtils.isEmpty(this.adapter.fromPage)) {
                this.adapter.fromPage = "";
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Every registered notification is passed on with the shared items list and an observer
        // bound to this fragment, and nothing is filtered here.
        DownloadNotificationHelper.getInstance().dispatchNotification(notification,
                items, new CrackDetailDataObserver(this));
    }
}
