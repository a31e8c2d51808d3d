/*
 * Shows the user's SNS notifications in a list. It starts with either the newest notifications or,
 * when the "view_history" argument is true, the history. onCreateContentView builds the toolbar,
 * the footer and the adapter, then hands a PagedTask from NotifyRepository to listPresenter, which
 * reports back through showData and showError. Tapping the footer or the empty-state link calls
 * loadMoreData; on first use it swaps the presenter's loader for a history loader that starts
 * after the last shown item's id. The active loader, compared by reference in isHistoryLoaded,
 * decides how the footer, the empty state and errors are shown.
 */
package cn.brivovia.sns.feed.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;

import java.util.Arrays;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ActionDialog;
import unnamed.MoreMenuListener;
import unnamed.CommonAlertView;
import unnamed.FooterAdapter;
import unnamed.HideViewRunnable;
import unnamed.ListDataAdapter;
import unnamed.NotifyCleanRequest;
import unnamed.NotifyListActions;
import unnamed.NotifyListRequestListener;
import unnamed.NotifyRepository;
import unnamed.PageState;
import unnamed.PagedTask;
import unnamed.SnsNotifyListAdapter;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.ViewUtils;

/**
 * 消息列表
 */
public class SnsNotifyListFragment extends ListDataFragment<SnsNotifyInfo, SnsNotifyListAdapter> implements SnsNotifyListAdapter.NotifyItemListener {

    /**
     * Kept from onCreateContentView so the footer view is inflated against the ListView with it.
     */
    private LayoutInflater inflater;

    private View footerView;
    private FooterAdapter footerAdapter;
    private TextView footerText;

    private View emptyMoreView;
    private TextView emptyMoreText;

    private SubToolBar toolBar;

    /**
     * Read from the "view_history" argument; when true the fragment opens on history, and a
     * first-page failure shows the full error state instead of a retry prompt.
     */
    private boolean viewHistory = false;
    /**
     * Only one of these is set at start; loadMoreData may create historyLoader later, and its
     * identity marks history mode.
     */
    private PagedTask latestLoader, historyLoader;

    /**
     * Asks the user to confirm clearing all notifications.
     */
    public static void showClearDialog(SnsNotifyListFragment fragment) {
        // The dialog only collects the choice; button clicks go to a MoreMenuListener built around
        // this fragment.
        MoreMenuListener listener = new MoreMenuListener(fragment);
        CommonAlertView.Builder contentBuilder = new CommonAlertView.Builder(fragment.getActivity());
        contentBuilder.setTitle(fragment.app.getString(R.string.friendly_tips)).setContent(fragment.app.getString(R.string.clear_notify_content))
                .setLeftButtonVisible(true).setLeftButtonText(fragment.app.getString(R.string.guild_trumpet_left_title)).setRightButtonVisible(true)
                .setRightButtonText(fragment.app.getString(R.string.clear_text));
        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(fragment.getActivity());
        dialogBuilder.contentView = contentBuilder.create();
        dialogBuilder.cancelable = true;
        dialogBuilder.clickListener = listener;
        dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        dialogBuilder.build().show();
    }

    /**
     * Lets code outside the fragment set the state view, always with zero as the third argument.
     */
    public static void showViewState(SnsNotifyListFragment fragment, NGStateView.ViewState state, String message) {
        fragment.updateStateView(state, message, 0);
    }

    public static TextView getFooterText(SnsNotifyListFragment fragment) {
        return fragment.footerText;
    }

    /**
     * Records the confirm event before sending the clean request; the result goes to a
     * NotifyListRequestListener holding this fragment.
     */
    public static void clearNotifications(SnsNotifyListFragment fragment) {
        StatManager.getInstance().recordEvent("btn_cfmdeletemovingtips", "all_xdttx");
        new NotifyCleanRequest().executeAsync(new NotifyListRequestListener(fragment));
    }

    public static SubToolBar getToolBar(SnsNotifyListFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * Returns the same app field as getClientApp.
     */
    public static BrivoViaClientApplication getApp(SnsNotifyListFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getClientApp(SnsNotifyListFragment fragment) {
        return fragment.app;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.guild_topic_social_notify_list_fragment;
    }

    @Override
    public final void onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        super.onCreateContentView(inflater, container);
        this.inflater = inflater;

        // Bundle.getBoolean returns false for a missing key, so without the argument the newest
        // list is shown.
        viewHistory = getBundleArguments().getBoolean("view_history");

        Context context = container.getContext();

        toolBar = new SubToolBar(context);
        setToolBar(toolBar);

        toolBar.setTitle(viewHistory ? app.getString(R.string.feed_notify_list) : app.getString(R.string.feed_new_notify_list));
        toolBar.setTextRightText(app.getString(R.string.clear_text));
        // The clear action stays hidden until showData sees at least one item in the adapter.
        toolBar.setTextRightVisible(false);
        toolBar.listener = new NotifyListActions(this);

        View emptyListView = findViewSafe(R.id.ll_nothing_view);
        // The ListView shows ll_nothing_view whenever its adapter has no rows.
        getListView().setEmptyView(emptyListView);

        // Guarded so a second onCreateContentView call does not add a second footer to the same ListView.
        if (footerView == null) {
            ListView listView = getListView();
            footerView = this.inflater.inflate(R.layout.list_footer_text_view, listView, false);

            footerText = (TextView) footerView.findViewById(R.id.tv_more);
            // The text starts hidden; showData shows it once the newest list reports no next page.
            footerText.setText(R.string.txt_more_history_message);
            footerText.setVisibility(View.GONE);

            listView.addFooterView(footerView);

            footerView.setOnClickListener(this);
        }

        emptyMoreView = findViewSafe(R.id.ll_empty_more_history);
        // Offers the same load-more action as the footer when the list is empty; both are handled
        // in onClick.
        emptyMoreView.setOnClickListener(this);
        emptyMoreText = (TextView) emptyMoreView.findViewById(R.id.tv_more);
        emptyMoreText.setText(R.string.txt_more_history_message);

        SnsNotifyListAdapter adapter = new SnsNotifyListAdapter(getActivity());
        adapter.itemListener = this;

        listPresenter.setAdapter(adapter);

        footerAdapter = new FooterAdapter(context);
        // useOwnVisibility stays false until loadMoreData switches to history paging.
        listPresenter.setEmptyView(footerAdapter, footerAdapter);
        footerAdapter.useOwnVisibility = false;

        // roleTypes is filled asynchronously and stays null if the result is false or has not
        // arrived; onItemClick forwards whatever it holds.
        sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle.getBoolean("result")) {
                    roleTypes = bundle.getIntArray("myRoleTypes");
                }
            }
        });

        if (viewHistory) {
            // Opening on history starts from id 0, the same cursor loadMoreData uses when the
            // adapter is empty.
            historyLoader = NotifyRepository.getInstance().getHistoryList(0L);
            listPresenter.loadData(historyLoader);
        } else {
            latestLoader = NotifyRepository.getInstance().getNewList();
            listPresenter.loadData(latestLoader);
        }

        // Starts the first load on the loader chosen above.
        listPresenter.refresh(true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_footer:
            // showError restores these texts to a retry prompt and re-enables them if the load
            // fails.
            footerText.setText(R.string.drop_down_list_footer_loading_text);
            footerText.setEnabled(false);
            loadMoreData();
            StatManager.getInstance().recordEvent("btn_getmoremovingtips", "all_xdttx");
            break;
        case R.id.ll_empty_more_history: {
            emptyMoreText.setText(R.string.drop_down_list_footer_loading_text);
            emptyMoreText.setEnabled(false);
            loadMoreData();
        }
            break;
        default:
            break;
        }

        // Runs after the cases above for every clicked view, including the two handled here.
        super.onClick(v);
    }

    @Override
    public final void showError(int errCode, String errMsg) {
        // Clears any loading state first, so only the branches below decide whether an error or
        // retry is shown.
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);

        int pageCurr = getCurrentPage().getCurrPage();

        // Parsed as !h || (h && viewHistory), so this is false only after loadMoreData has
        // switched from the newest list to history.
        boolean initialLoad = !isHistoryLoaded() || isHistoryLoaded() && viewHistory;

        // Example: the newest list fails with page 0, so the full ERROR view shows; the same
        // failure on a later page changes nothing, because the else branch needs history mode.
        if (initialLoad && pageCurr <= 0) {
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
        } else {
            // After switching to history, a failure on page 0 or 1 turns both load-more texts into
            // enabled retry prompts; later pages leave them as they are.
            boolean isFirstPage = isHistoryLoaded() && getCurrentPage().getCurrPage() <= 1;
            if (isFirstPage) {
                emptyMoreText.setText(R.string.load_more_fail_and_retry);
                emptyMoreText.setEnabled(true);

                footerText.setText(R.string.load_more_fail_and_retry);
                footerText.setEnabled(true);
            }
        }
    }

    @Override
    public final void showData(List<SnsNotifyInfo> dataList, Bundle nextPageInfo, boolean changed) {
        // 收到回包，这个时候需要隐藏
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);

        // The adapter's current row count decides whether the clear action is offered.
        final int currentCount = listPresenter.adapter.getCount();

        toolBar.setTextRightVisible(currentCount > 0);

        if (isHistoryLoaded()) {
            // In history mode a visible footer is hidden: after 2000 ms via HideViewRunnable when
            // the page was empty or null, otherwise at once.
            if (footerText.getVisibility() == View.VISIBLE) {
                if ((dataList == null ? 0 : dataList.size()) == 0) {
                    ThreadPools.postDelayed(2000L, new HideViewRunnable(this));
                } else {
                    footerText.setVisibility(View.GONE);
                }
            }
            if (currentCount == 0) {
                // An empty adapter in history mode shows the EMPTY state with the
                // list_content_empty message.
                updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.list_content_empty), 0);
            }
        }

        // pageInfo.hasMore
        if (!PageInfo.hasNext(getCurrentPage().pageInfo) && !isHistoryLoaded()) {
            // Once the newest list has no next page, the footer appears, offering to load history.
            footerText.setVisibility(View.VISIBLE);
        }
    }

    private PageState getCurrentPage() {
        // Relies on the active loader being a PagedTask, as both loaders set by this fragment are.
        return ((PagedTask) listPresenter.loaderManager.loader).getPageState();
    }

    private boolean isHistoryLoaded() {
        // Compares identity, not contents; this is what separates history mode from the newest
        // list.
        return listPresenter.loaderManager.loader == historyLoader;
    }

    private void loadMoreData() {
        // Only the first call builds the history loader; later calls, or any call when opened on
        // history, just load the next page of the active loader.
        if (historyLoader == null) {

            ListDataAdapter adapter = listPresenter.adapter;

            int totalCount = adapter.getCount();
            long lastMessageId;

            if (totalCount > 0) {
                // Example: with 20 rows, item 19's id is the cursor, so history continues after
                // the last notification shown.
                lastMessageId = ((SnsNotifyInfo) adapter.getItem(totalCount - 1)).id;
            } else {
                lastMessageId = 0L;
            }

            historyLoader = NotifyRepository.getInstance().getHistoryList(lastMessageId);

            listPresenter.loaderManager.setLoader(historyLoader);
            // Swaps the empty view to the load-more handler and lets footerAdapter control its own
            // visibility while paging history.
            listPresenter.updateEmptyView(listPresenter.emptyView, listPresenter.loadMoreHandler);
            footerAdapter.useOwnVisibility = true;
        }

        // Loads the next page on whichever loader is now active.
        listPresenter.loaderManager.loadPage();
    }

    /**
     * Role types from the "guild_get_my_privilege" reply, forwarded as "roleInfo" when opening a
     * topic.
     */
    int[] roleTypes;

    @Override
    public final void onPhotosClick(String[] photos) {
        if (photos == null) {
            return;
        }

        // Opens the gallery at the first photo.
        ViewUtils.openImageGallery(Arrays.asList(photos), 0, 0);
    }

    @Override
    public final void onItemClick(SnsNotifyInfo notify) {

        if (notify == null) {
            // A null item still records the event, with a null topic id, but does not navigate.
            StatManager.getInstance().recordEvent("detail_moving", "all_xdttx", null);
            return;
        }

        StatManager.getInstance().recordEvent("detail_moving", "all_xdttx", notify.topicId);

        Bundle bundle = new Bundle();

        bundle.putString("topicId", notify.topicId);
        // May be null if the privilege reply has not arrived or failed.
        bundle.putIntArray("roleInfo", roleTypes);

        startFragment(TopicDetailFragment.class, bundle);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

}
