/*
 * Shows pending-approval search results for one keyword, either join-guild applications (search
 * type 1) or gift applications (search type 2), as set in the page arguments. onCreateView builds
 * the views once, wires the adapter for the search type and then asks for the guild id. Only when
 * that id arrives is the PagedTask created and the first page loaded, so every later load depends
 * on that result having come back. Callbacks and listeners built with this fragment reach back
 * into it through the static accessors to reach the loader, footer, adapters, count text and state
 * view. Approval-result notifications either reload the list or show toasts and dialogs about
 * failures.
 */
package cn.brivovia.guild.biz.management.todo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApproveDataSource;
import unnamed.ApproveDialogs;
import unnamed.ErrorMessages;
import unnamed.GiftApproveAdapter;
import unnamed.GiftListCallback;
import unnamed.JoinGuildApproveListAdapter;
import unnamed.GuildTodoApi;
import unnamed.JoinGuildListCallback;
import unnamed.SearchApproveLoadListener;
import unnamed.ListLoadMoreFooter;
import unnamed.MessageDialog;
import unnamed.PagedTask;
import unnamed.SearchApproveStartListener;
import unnamed.SearchApproveStopListener;
import unnamed.SearchResultCallback;
import unnamed.SpinnerStringAdapter;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.ToolBarClickListener;

/**
 * 申请结果搜索结果列表页
 */
@RegisterNotifications("guild_approve_join_guild_success")
public class SearchApproveResultFragment extends GuildBaseFragment {
    private ListView listView;
    private TextView resultText;
    private View emptyView;//空提示视图

    /**
     * The adapters' items fields point at these same list objects, so any change made to these
     * lists is what the adapters show.
     */
    private List<GiftApproveInfo> giftList = new ArrayList<>();
    private List<JoinGuildApproveInfo> guildList = new ArrayList<>();
    private JoinGuildApproveListAdapter guildAdapter;
    private GiftApproveAdapter giftAdapter;
    private String keyword;
    /**
     * 1 for join-guild applications and 2 for gift applications; any other value leaves both
     * adapters null and creates no loader.
     */
    private int searchType;
    private ListLoadMoreFooter loadMoreFooter;
    /**
     * Paging loader for the current search; it stays null until the guild id result creates it,
     * and its current page decides whether loadSearchResult shows the full loading state.
     */
    PagedTask pagedTask;

    private SubToolBar toolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found and listeners attached only on the first call; when contentView already
        // exists they are reused, while the arguments, adapter setup and guild-id request below
        // run again on every call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.search_result_page, null);
            listView = (ListView) findViewSafe(R.id.lv_search);
            emptyView = findViewSafe(R.id.rl_search_noting);
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new SearchApproveLoadListener(SearchApproveResultFragment.this));
            setStateView(stateView);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new ToolBarClickListener(SearchApproveResultFragment.this);
            toolBar.setTitle(app.getString(R.string.search_result));

            TextView tv_tips1 = (TextView) findViewSafe(R.id.tv_tips_1);
            tv_tips1.setText(R.string.guild_approve_search_none);

            resultText = (TextView) findViewSafe(R.id.tv_search_result);

            loadMoreFooter = new ListLoadMoreFooter(listView);
            // Retries from the footer and from the state view's error click both go through
            // SearchApproveLoadListener.
            loadMoreFooter.setRetryListener(new SearchApproveLoadListener(SearchApproveResultFragment.this));
        }
        // Bundle.getInt returns 0 when search_type is missing, and 0 matches neither branch below.
        Bundle bundle = getBundleArguments();
        keyword = bundle.getString("keyword");
        searchType = bundle.getInt("search_type");
        //search_type == 2 礼包申请 == 1 加入公会
        if (searchType == 1) {
            guildAdapter = new JoinGuildApproveListAdapter(getActivity(), getEnvironment(), 2);
            guildAdapter.items = guildList;
            listView.setAdapter(guildAdapter);
        } else if (searchType == 2) {
            giftAdapter = new GiftApproveAdapter(getActivity(), getEnvironment(), 2);
            giftAdapter.items = giftList;
            listView.setAdapter(giftAdapter);
        }

        // Loading cannot start here because both search loaders need the guild id, which only
        // arrives through the result listener in fetchGuildId.
        fetchGuildId();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void fetchGuildId() {
        Bundle data = null;
        // Sends the request with no payload. A null result does nothing and an id of -1 shows an
        // error toast; in both cases no loader is created and nothing is loaded.
        sendMessageForResult("guild_info_get_id", data, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (resultData != null) {
                    long guildId = resultData.getLong("guildId");
                    if (-1 == guildId) {
                        ToastUtil.show(R.string.add_settled_game_check_guild_error);
                    } else {
                        if (searchType == 1) {
                            // A new loader replaces any earlier one, built from the current guild
                            // id and keyword, and the first page is then sent to the adapter that
                            // matches the search type.
                            pagedTask = GuildTodoApi.createJoinGuildSearchLoader(guildId, keyword);
                            loadSearchResult(guildAdapter);
                        } else if (searchType == 2) {
                            pagedTask = GuildTodoApi.createApplyGiftSearchLoader(guildId, keyword);
                            loadSearchResult(giftAdapter);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the next page from pagedTask; the callback gets this fragment and the target
     * adapter so the results can be routed there. With current page 0 the full-screen loading
     * state appears first; with current page 3 it is skipped and the list stays on screen while
     * the page loads.
     */
    public void loadSearchResult(final ApproveDataSource adapter) {
        // 首次加载时显示加载状态
        if (0 >= pagedTask.getPageState().getCurrPage()) {
            showLoadingState();
        }
        pagedTask.load(new SearchResultCallback(SearchApproveResultFragment.this, adapter));
    }

    /**
     * The empty-result hint is hidden so it does not sit under the loading state.
     */
    private void showLoadingState() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        emptyView.setVisibility(View.GONE);
    }

    public void showContentState() {
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Records a search event carrying the keyword; the event name depends on the search type, and
     * any other type records nothing.
     */
    public void statSearch() {
        if (searchType == 1) {
            StatManager.getInstance().recordEventFull("btn_searchguildapplication", "swgl_ss", keyword, "0");
        } else if (searchType == 2) {
            StatManager.getInstance().recordEventFull("btn_searchgiftapplication", "swgl_ss", keyword, "0");
        }
    }

    @Override
    public void onNotify(Notification notification) {
        final Bundle bundle = notification.mBundleData;
        if (bundle != null) {
            String msgId = notification.mId;
            // Only the registered approve notification is handled, and only when it carries a
            // bundle. Here approve_page_type uses 1 for gift and 0 for join guild, which differs
            // from search_type, where join guild is 1.
            if ("guild_approve_join_guild_success".equals(msgId)) {
                //除了结果对话框要显示，还要判断列表是否需要更新
                if (bundle.getInt("approve_page_type") == 1) {//礼包申请
                    boolean result = bundle.getBoolean("result");
                    Bundle bundleData = bundle.getBundle("bundle_data");
                    if (result) {
                        int approveType = bundle.getInt("approve_gift_type");
                        int approveOpinion = bundle.getInt("approve_opinion");
                        // Entries in dataList are shown as failed applicants; a missing list
                        // counts as length 0.
                        ArrayList<ApplyGiftApproveInfo> list = bundleData.getParcelableArrayList("dataList");
                        int length = (list != null ? list.size() : 0);
                        // With no entries the gift list is reloaded, with an approval toast only
                        // when approve_gift_type is 2; with entries nothing is reloaded here, and
                        // only for type 2 a dialog lists the names.
                        if (length == 0) {
                            if (approveType == 2) {
                                ApproveDialogs.showApproveToast(getActivity(), approveOpinion);
                            }
                            loadGiftList();
                        } else {
                            if (approveType == 2) {
                                int approveLength = list.size();
                                List<String> failNames = new ArrayList<>();
                                for (int i = 0; i < approveLength; i++) {
                                    ApplyGiftApproveInfo data = list.get(i);
                                    failNames.add(data.userName);
                                }
                                // getActivity returns null while the fragment is detached, so the
                                // dialog is built only while it is attached.
                                if (isAdded()) {
                                    MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.assign_error_data_item, null);
                                    builder.setContentView(dialogView);
                                    TextView mTextContent = (TextView) dialogView.findViewById(R.id.tv_prompt_info);
                                    // This branch runs only when list has at least one entry, so
                                    // the first name can fill the headline; every name, that one
                                    // included, also goes into the list shown below it.
                                    mTextContent.setText(String.format(app.getString(R.string.guild_approve_fail_member_name_tips), list.get(0).userName));
                                    TextView mNameTips = (TextView) dialogView.findViewById(R.id.tv_prompt_infos);
                                    mNameTips.setVisibility(View.VISIBLE);
                                    mNameTips.setText(app.getString(R.string.guild_approve_fail_name));
                                    ListView lv_error_name = (ListView) dialogView.findViewById(R.id.lv_error_name);
                                    SpinnerStringAdapter adapter = new SpinnerStringAdapter(getActivity());
                                    adapter.items = failNames;
                                    lv_error_name.setAdapter(adapter);
                                    builder.setTitle(app.getString(R.string.friendly_tips)).setCloseVisible(true).clearLeftButton().setRightButtonText(app.getString(R.string.know)).setRightButtonAction(new SearchApproveStartListener(this)).create().show();
                                }
                            }
                        }
                    } else {
                        // A failure reloads the gift list only when a non-empty message can be
                        // resolved from the code and text; otherwise the timeout toast appears and
                        // the list is left as it is.
                        int errorCode = bundle.getInt("result_failed_error_code");
                        String errorMsg = bundle.getString("result_failed_error_msg");
                        String errorMessage = ErrorMessages.getErrorMessage(errorCode, errorMsg);
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtil.showText(errorMessage);
                            loadGiftList();
                        } else {
                            ToastUtil.show(R.string.request_timeout_msg);
                        }
                    }
                } else if (bundle.getInt("approve_page_type") == 0) {//加入公会
                    boolean result = bundle.getBoolean("result");
                    if (result) {
                        // The join list reloads before the toast and whatever the approve type is,
                        // while failures are handled only when approve_join_guild_type is 2.
                        loadGuildList();
                        int approveType = bundle.getInt("approve_join_guild_type");
                        if (approveType == 2) {
                            ApproveDialogs.showApproveToast(getActivity(), bundle.getInt("approve_opinion"));
                        }
                    } else {
                        int approveType = bundle.getInt("approve_join_guild_type");
                        if (approveType == 2) {
                            int errorCode = bundle.getInt("result_failed_error_code");
                            String errorMsg = bundle.getString("result_failed_error_msg");
                            // These four codes show the server-supplied message in a dialog; any
                            // other code goes through ErrorMessages and gets a toast only if the
                            // resolved message is non-empty.
                            switch (errorCode) {
                                case 5002702:
                                    showErrorDialog(errorMsg);
                                    break;
                                case 5002703:
                                    showErrorDialog(errorMsg);
                                    break;
                                case 5002704:
                                    showErrorDialog(errorMsg);
                                    break;
                                case 5002705:
                                    showErrorDialog(errorMsg);
                                    break;
                                default:
                                    errorMsg = ErrorMessages.getErrorMessage(errorCode, errorMsg);
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        ToastUtil.showText(errorMsg);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loading state, then refreshes through whichever loader pagedTask holds, with a
     * gift-list callback.
     */
    private void loadGiftList() {
        showLoadingState();
        pagedTask.loadWithRefresh(new GiftListCallback(SearchApproveResultFragment.this), false);
    }

    /**
     * Same as loadGiftList but with a join-guild callback; both reuse the one pagedTask, whose
     * type was fixed by the search type.
     */
    private void loadGuildList() {
        showLoadingState();
        pagedTask.loadWithRefresh(new JoinGuildListCallback(SearchApproveResultFragment.this), false);
    }

    /**
     * Single-button dialog: the left button is cleared and the right one carries the confirm text
     * and SearchApproveStopListener.
     */
    private void showErrorDialog(String msg) {
        new MessageDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.dialog_title_brivovia_office)).setCloseVisible(true).setContent(msg).clearLeftButton().setRightButtonText(getString(R.string.confirm)).setRightButtonAction(new SearchApproveStopListener(SearchApproveResultFragment.this)).create().show();
    }

    /**
     * Static accessors for the result callbacks and listeners of this page.
     */
    public static PagedTask getListModel(SearchApproveResultFragment f) {
        return f.pagedTask;
    }

    public static void hideLoading(SearchApproveResultFragment f) {
        f.showContentState();
    }

    public static ListLoadMoreFooter getLoadMoreView(SearchApproveResultFragment f) {
        return f.loadMoreFooter;
    }

    /**
     * Delegates to updateContentState, which touches emptyView, so it needs the views made in
     * onCreateView.
     */
    public static void showEmptyState(SearchApproveResultFragment f, boolean stateSuccess) {
        f.updateContentState(stateSuccess);
    }

    public static TextView getResultCountView(SearchApproveResultFragment f) {
        return f.resultText;
    }

    public static Context getResultContext(SearchApproveResultFragment f) {
        return f.app;
    }

    public static GiftApproveAdapter getGiftAdapter(SearchApproveResultFragment f) {
        return f.giftAdapter;
    }

    public static JoinGuildApproveListAdapter getJoinGuildAdapter(SearchApproveResultFragment f) {
        return f.guildAdapter;
    }

    public static int getSearchType(SearchApproveResultFragment f) {
        return f.searchType;
    }

    public static String getKeyword(SearchApproveResultFragment f) {
        return f.keyword;
    }

    /**
     * The footer already has a retry listener from onCreateView, so marking the load as failed is
     * all that is needed here.
     */
    public static void onLoadFailed(SearchApproveResultFragment f) {
        f.loadMoreFooter.onLoadFailed();
    }

    /**
     * The next page goes to the adapter of the current search type.
     */
    public static void loadNextPage(SearchApproveResultFragment f) {
        // Any other search type loads nothing, just as when the loader was never created.
        if (f.searchType == 1) {
            f.loadSearchResult(f.guildAdapter);
        } else if (f.searchType == 2) {
            f.loadSearchResult(f.giftAdapter);
        }
    }

    /**
     * After the failed-applicant dialog is closed, the gift results are reloaded.
     */
    public static void confirmStart(SearchApproveResultFragment f) {
        f.loadGiftList();
    }

    /**
     * After the join error dialog is closed, the join results are reloaded.
     */
    public static void confirmStop(SearchApproveResultFragment f) {
        f.loadGuildList();
    }

    /**
     * 成功时显示内容及空结果提示，失败时显示错误状态
     */
    public void updateContentState(boolean stateSuccess) {
        // emptyView is made visible whenever stateSuccess is true, without looking at the list
        // contents.
        if (stateSuccess) {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
            emptyView.setVisibility(View.GONE);
        }
    }
}
