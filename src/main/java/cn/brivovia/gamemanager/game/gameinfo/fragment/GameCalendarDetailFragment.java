/*
 * Shows a paged list of game events for one tab, fetched one day window at a time and grouped
 * under day headings. sendRequest builds a GameEventListTask from tabType, dayOffset and dayRange
 * and passes it to GameRequestManager with a CalendarRequestListener holding this fragment. The
 * static methods expose private state and steps to other classes, such as the listener objects
 * created here. buildEventList appends rows to the events list, which the adapter shares by
 * reference. advanceDay moves the window through a fixed sequence and clears pageInfo each time.
 * Download and package notifications are registered in onCreateView, removed in onDestroy, and
 * each is handed with the events list to DownloadNotificationHelper.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AdManager;
import unnamed.DownloadDatabase;
import unnamed.GameEventAdapter;
import unnamed.GameCalendarHeaderClickListener;
import unnamed.GameCalendarPtrHandler;
import unnamed.GameCalendarLoadMoreListener;
import unnamed.CalendarItemClickListener;
import unnamed.CalendarRequestListener;
import unnamed.CalendarRefreshRunnable;
import unnamed.CalendarDownloadListener;
import unnamed.DownloadNotificationHelper;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.GameRequestManager;
import unnamed.GameEventListTask;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.ToastUtil;

/**
 * 开服开测内页
 */
public class GameCalendarDetailFragment extends BrivoviaBizFragment implements INotify {

    /**
     * Tab selector, 0 or 1 as set by setTabType; it goes into the adapter constructor once and
     * into every request task.
     */
    private int tabType = 0;
    private GameEventAdapter adapter;


    /**
     * The same instance is handed to the adapter as gameEvents and is never replaced, so appending
     * here and calling notifyDataSetChanged is enough to show new rows.
     */
    private List<GameEvent> events = new ArrayList<>();
    /**
     * Paging state of the current day window; null or currPage 0 counts as empty in
     * isEmptyPageInfo, and advanceDay resets it to null for each new window.
     */
    private PageInfo pageInfo;
    /**
     * Starts at -1 so the first call to buildEventList always adds a heading; buildEventList never
     * writes it, so it must be set through setLoadedDay for later pages of the same window to skip
     * the heading.
     */
    private int loadedDay = -1;
    /**
     * Start day of the current window relative to today; advanceDay only ever sets 0, 1, 2, -1 or
     * -99999.
     */
    private int dayOffset = 0;
    /**
     * Length in days of the window starting at dayOffset: 1 for single days, 3 from offset 2,
     * 99998 from offset -99999.
     */
    private int dayRange = 1;//当前天数区间
    private String trackKey = "";
    public PtrListView listView;

    /**
     * Tab 0 gets "kfkc_kc" and every other value gets "kfkc_kf"; when called before the view
     * exists the adapter is still null, so only the two fields change.
     */
    public final void setTabType(int tabType) {
        this.tabType = tabType;
        this.trackKey = this.tabType == 0 ? "kfkc_kc" : "kfkc_kf";
        if (adapter != null) {
            adapter.statTag = trackKey;
            if (TextUtils.isEmpty(adapter.statTag)) {
                adapter.statTag = "";
            }
        }
    }

    /**
     * Returns its argument so a caller can store and use the value in one expression.
     */
    public static PageInfo setPageInfo(GameCalendarDetailFragment fragment, PageInfo pageInfo) {
        fragment.pageInfo = pageInfo;
        return pageInfo;
    }

    /**
     * Puts the state view into LOADING and requests page mode 1 of the current window.
     */
    public static void reload(GameCalendarDetailFragment fragment) {
        fragment.startLoading();
    }

    /**
     * The mode value goes unchanged into GameEventListTask; startLoading and advanceDay both pass
     * 1.
     */
    public static void requestPage(GameCalendarDetailFragment fragment, int mode) {
        fragment.sendRequest(mode);
    }

    public static int setLoadedDay(GameCalendarDetailFragment fragment, int loadedDay) {
        fragment.loadedDay = loadedDay;
        return loadedDay;
    }

    public static PageInfo getPageInfo(GameCalendarDetailFragment fragment) {
        return fragment.pageInfo;
    }

    public static PtrListView getListView(GameCalendarDetailFragment fragment) {
        return fragment.listView;
    }

    public static void refreshFooter(GameCalendarDetailFragment fragment) {
        fragment.refreshFooterState();
    }

    /**
     * Returns the live list, so changes made through it show up in the adapter.
     */
    public static List getEvents(GameCalendarDetailFragment fragment) {
        return fragment.events;
    }

    public static String getTrackKey(GameCalendarDetailFragment fragment) {
        return fragment.trackKey;
    }

    public static int getDayOffset(GameCalendarDetailFragment fragment) {
        return fragment.dayOffset;
    }

    public static GameEventAdapter getAdapter(GameCalendarDetailFragment fragment) {
        return fragment.adapter;
    }


    /**
     * Adds a heading row when loadedDay differs from dayOffset, then one row per non-null game,
     * then reapplies download state to every row and refreshes the adapter. Example: dayOffset 1
     * and loadedDay 0 adds a heading "明天" with startDay 1 before the games; offsets outside the
     * switch cases get an empty heading name.
     */
    public static void buildEventList(GameCalendarDetailFragment fragment, ArrayList<Game> data) {
        if (fragment.loadedDay != fragment.dayOffset) {
            // The heading is a GameEvent wrapping no game, marked isEventGroup so it carries only
            // groupName and startDay.
            GameEvent groupGameEvent = GameEvent.wrapperGameEvent(null);
            groupGameEvent.isEventGroup = true;
            String groupName = "";
            switch (fragment.dayOffset) {
                case -99999:
                    groupName = "历史";
                    break;
                case -1:
                    groupName = "昨天";
                    break;
                case 0:
                    groupName = "今天";
                    break;
                case 1:
                    groupName = "明天";
                    break;
                case 2:
                    groupName = "未来3天";
                    break;
                default:

                    break;

            }
            groupGameEvent.groupName = groupName;
            groupGameEvent.startDay = fragment.dayOffset;
            fragment.events.add(groupGameEvent);
        }


        // Null entries in the response are skipped rather than added as empty rows.
        for (Game game : data) {
            if (game != null) {
                GameEvent gameEvent = GameEvent.wrapperGameEvent(game);
                AdManager.attachFollowState(gameEvent);
                fragment.events.add(gameEvent);
            }
        }


        List<GameEvent> gameEvents = fragment.events;
        if (gameEvents == null)
            gameEvents = new ArrayList<>();
        else {
            // Both record maps are read fresh on each call and applied to the whole list, earlier
            // pages included, so older rows also pick up current download and package state.
            DownloadDatabase downLoadDatabase = SingletonRegistry.getInstance(DownloadDatabase.class);
            HashMap<String, DownloadRecord> downloadRecords = downLoadDatabase.getAllRecords();
            HashMap<String, DownloadRecord> downloadSoftDatabase = downLoadDatabase.getAllPacketRecords();
            for (DownLoadItemDataWrapper child : gameEvents) {
                AdManager.applyRecordState(child, downloadRecords, downloadSoftDatabase);
            }
        }


        // Skipped when the list is still empty, for example a first response with no games and no
        // heading.
        if (fragment.events.size() > 0)
            fragment.adapter.notifyDataSetChanged();

    }

    /**
     * Public wrapper so other classes can apply the same empty rule used by onLoadFailed.
     */
    public static boolean isEmptyPage(PageInfo pageInfo) {
        return isEmptyPageInfo(pageInfo);
    }

    /**
     * Each step sets the next window and asks for its first page. Example: at offset 2 the window
     * becomes offset -1 with range 1. At -99999, or any offset outside the sequence, no request is
     * sent and only the footer is refreshed, so history is the last window.
     */
    public static void advanceDay(GameCalendarDetailFragment fragment) {
        // 依次加载：今天、明天、未来3天、昨天、历史
        if (fragment.dayOffset == 0) {
            fragment.dayOffset = 1;
            fragment.dayRange = 1;
            fragment.pageInfo = null;
            fragment.sendRequest(1);
            return;
        }

        if (fragment.dayOffset == 1) {
            fragment.dayOffset = 2;
            fragment.dayRange = 3;
            fragment.pageInfo = null;
            fragment.sendRequest(1);
            return;
        }

        if (fragment.dayOffset == 2) {
            fragment.dayOffset = -1;
            fragment.dayRange = 1;
            fragment.pageInfo = null;
            fragment.sendRequest(1);
            return;
        }

        if (fragment.dayOffset == -1) {
            fragment.dayOffset = -99999;
            fragment.dayRange = 99998;
            fragment.pageInfo = null;
            fragment.sendRequest(1);
            return;
        }
        fragment.refreshFooterState();
    }


    /**
     * contentView is kept across view recreation, so inflation, list setup and notification
     * registration happen once per fragment instance, while loading restarts whenever no events
     * are held yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_game_calendar_list, container, false);
            stateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(stateView);
            listView = (PtrListView) findViewSafe(R.id.listView);
            initListView();
            stateView.setErrorClickListener(new GameCalendarHeaderClickListener(this));

            // Every name registered here is unregistered in onDestroy; all of them arrive at
            // onNotify.
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
        }
        // Runs on later view creations too, which retries the load if earlier attempts left the
        // list empty.
        if (events.size() == 0) {
            startLoading();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Must run after stateView is set, because the pull-to-refresh header is inflated with its
     * context.
     */
    private void initListView() {
        listView.listView.setFooterVisible(true);
        listView.listView.footerView.setBackgroundColor(getResources().getColor(R.color.white));
        adapter = new GameEventAdapter(getActivity(), tabType);
        adapter.gameEvents = events;
        listView.setAdapter(adapter);
        listView.listView.loadMoreOnScroll = true;
        listView.listView.setOnScrollListener(new ImageLoader.PauseOnScrollListener(ImageLoaderSingleton.getInstance()));

        // Inflated with no parent, so it has no layout params; those are supplied below before it
        // is added.
        View headerView = LayoutInflater.from(stateView.getContext()).inflate(R.layout.ptr_game_event_empty_header, null);
        // 替换下拉刷新的头部视图
        PtrFrameLayout frameLayout = listView;
        if (headerView == null) {
            throw new NullPointerException("header view can not be null!");
        }
        // Swaps the frame's header by hand: the old header view is removed before the new one is
        // added, so only one header is attached.
        frameLayout.p = true;
        if (frameLayout.k != headerView) {
            if (frameLayout.k != null) {
                frameLayout.removeView(frameLayout.k);
            }
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new PtrFrameLayout.a_2(-2));
            }
            frameLayout.k = headerView;
            frameLayout.addView(headerView);
        }
        // Refresh, footer click and item click handlers all receive this fragment.
        listView.mPtrHandler = new GameCalendarPtrHandler(this);
        listView.listView.setFooterClickListener(new GameCalendarLoadMoreListener(this));
        listView.listView.setOnItemClickListener(new CalendarItemClickListener(this));

    }

    /**
     * Mirrors the registrations made in onCreateView, so the environment no longer calls onNotify
     * after the fragment is gone.
     */
    @Override
    public void onDestroy() {

        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_prepare", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_receive_file_length", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_pause", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_resume", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_cancel", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_complete", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_error", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_progress_update", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_pending", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_delete_download_record_complete", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_installed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_uninstalled", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_silent_install", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_start_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_extracting_data_package", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_retry", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_queue", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_event_stop", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_follow_state_change", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_has_upgrade_app_list", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_network_state_changed", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_follow_state_change", this);
        super.onDestroy();
    }


    /**
     * Shows the full-page loading state before the first page of the current window is requested.
     */
    private void startLoading() {
        stateView.setState(NGStateView.ViewState.LOADING);
        sendRequest(1);
    }

    /**
     * The task copies tabType, dayOffset and dayRange when it is built, which is why advanceDay
     * changes them before calling here.
     */
    private void sendRequest(int mode) {
        GameEventListTask task = new GameEventListTask(tabType, dayOffset, dayRange, mode);
        GameRequestManager.getInstance().request(task, new CalendarRequestListener(this));
    }

    /**
     * Sets the footer from pageInfo. totalPage 0 shows the EMPTY state with the no-more text. On
     * the last page of the history window the footer gets the no-more text and hasMore false, and
     * CalendarRefreshRunnable is posted after 2000 ms. Example: currPage 3 and totalPage 3 at
     * offset 0 keeps hasMore true. A null pageInfo also keeps hasMore true. Errors are logged and
     * do not propagate.
     */
    private void refreshFooterState() {
        try {
            if (pageInfo != null && (pageInfo.totalPage == 0)) {
                updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.add_settled_game_search_no_more), 0);
            } else if (pageInfo != null && pageInfo.currPage >= pageInfo.totalPage) {
                if (dayOffset == -99999) {
                    listView.listView.hasMore = false;
                    listView.listView.keepFooter = true;
                    listView.listView.noMoreText = app.getString(R.string.add_settled_game_search_no_more);
                    listView.postDelayed(new CalendarRefreshRunnable(this), 2000);
                } else {
                    listView.listView.hasMore = true;
                }

            } else {
                listView.listView.hasMore = true;
            }
            listView.listView.updateFooter();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 没有分页信息或当前页为0时视为空
     */
    private static boolean isEmptyPageInfo(PageInfo pageInfo) {

        return pageInfo == null || pageInfo.currPage == 0;
    }


    /**
     * Shows the full-page error only when nothing has loaded yet for today's window (offset 0); a
     * failure in any other window, or after a page has loaded, shows a toast and keeps the list.
     * The footer is refreshed either way.
     */
    public static void onLoadFailed(GameCalendarDetailFragment fragment) {
        if (isEmptyPageInfo(fragment.pageInfo) && fragment.dayOffset == 0) {
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        } else {
            ToastUtil.show("数据加载失败，请重试");
        }
        fragment.refreshFooterState();
    }


    /**
     * Each notification is passed together with the live events list, so a row's download state
     * can be updated in place.
     */
    @Override
    public void onNotify(Notification notification) {
        DownloadNotificationHelper.getInstance().dispatchNotification(notification, events, new CalendarDownloadListener(this));
    }


}
