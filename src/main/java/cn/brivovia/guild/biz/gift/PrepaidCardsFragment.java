/*
 * Shows a guild's prize lists in three tabs: U-point prizes, prepaid cards and vouchers. The lists
 * are shown only after a manager password has been checked, and a successful check is remembered
 * per user through a stored timestamp. The order of calls is: the password check (or a still-valid
 * timestamp), then requestGuildId, then startLoad, which asks the current tab's PagedRequestLoader
 * for a page. The loader answers through onSuccess or onError, and both call showList. The field
 * currentTab selects which tab's loader, adapter, list, loading view and empty view every method
 * acts on.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GuildGiftRequests;
import unnamed.ListLoadMoreFooter;
import unnamed.LoadCallback;
import unnamed.PagedRequestLoader;
import unnamed.PrepaidCardsAdapter;
import unnamed.UpointPrizeAdapter;
import unnamed.PrepaidCardsPrimaryClick;
import unnamed.PrepaidCardsSecondaryClick;
import unnamed.PrepaidCardsTertiaryClick;
import unnamed.ContentListener;
import unnamed.Refreshable;
import unnamed.Scrollable;
import unnamed.UserSession;
import unnamed.CommonViewHelper;
import unnamed.ToastUtil;
import unnamed.SettingsManager;
import unnamed.VouchersAdapter;

/**
 * The tab codes are 3 for U-point, 2 for cards and 4 for vouchers. The same codes are passed to
 * GuildGiftRequests.prizeListLoader, so a code picks both the views and the server list.
 */
public class PrepaidCardsFragment extends GuildBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LoadCallback, ContentListener, Refreshable, Scrollable, RequestManager.RequestListener {
    private View loadingVouchersView;
    private View loadingUpoint;
    private View loadingCard;
    private View emptyViewUpoint;
    private View emptyViewCard;
    private View emptyViewVouchers;
    private FrameLayout upointLayout;
    private FrameLayout cardLayout;
    private FrameLayout vouchersLayout;
    private RadioGroup tabGroup;
    private RadioButton upointTab;
    private RadioButton cardsTab;
    private RadioButton vouchersTab;
    private ListView upointList;
    private ListView cardList;
    private ListView vouchersList;
    private ListLoadMoreFooter upointListHelper;
    private ListLoadMoreFooter cardListHelper;
    private ListLoadMoreFooter vouchersListHelper;
    private PagedRequestLoader<List<PrizeInfo>> upointHolder;
    private PagedRequestLoader<List<PrizeInfo>> cardHolder;
    private PagedRequestLoader<List<PrizeInfo>> vouchersHolder;
    private View passwordLayout;
    private EditText passwordInput;
    private PrepaidCardsAdapter cardAdapter;
    private UpointPrizeAdapter upointAdapter;
    private VouchersAdapter vouchersAdapter;
    /**
     * Starts at 4 (vouchers) to match onCreateView, which styles the vouchers tab as the selected
     * one.
     */
    private int currentTab = 4;
    /**
     * Set to true by refresh(), and nothing shown here sets it back. After the first
     * pull-to-refresh, refreshData no longer shows the full loading view.
     */
    private boolean skipLoading = false;
    /**
     * Written from the reply to the "guild_info_get_id" message before each load starts.
     */
    long guildId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across view recreation, so the views are looked up and the listeners
        // attached only the first time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.prepaid_cards, null);
            loadingUpoint = findViewSafe(R.id.loading_upoint);
            loadingCard = findViewSafe(R.id.loading_prepaid_card);
            loadingVouchersView = findViewSafe(R.id.loading_vouchers);
            emptyViewUpoint = findViewSafe(R.id.empty_view_stub);
            emptyViewCard = findViewSafe(R.id.empty_view_card_stub);
            emptyViewVouchers = findViewSafe(R.id.vouchers_empty_view_stub);
            upointLayout = (FrameLayout) findViewSafe(R.id.upoint_layout);
            cardLayout = (FrameLayout) findViewSafe(R.id.card_layout);
            vouchersLayout = (FrameLayout) findViewSafe(R.id.vouchers_layout);
            passwordLayout = findViewSafe(R.id.manager_password_layout);
            passwordInput = (EditText) findViewSafe(R.id.edit_text);
            findViewSafe(R.id.btn_confirm).setOnClickListener(this);
            tabGroup = (RadioGroup) contentView.findViewById(R.id.rg_tabs);
            tabGroup.setOnCheckedChangeListener(this);
            upointList = (ListView) contentView.findViewById(R.id.lv_upoint_list);
            cardList = (ListView) findViewSafe(R.id.lv_prepaid_card_list);
            vouchersList = (ListView) findViewSafe(R.id.lv_vouchers_list);
            upointTab = (RadioButton) findViewSafe(R.id.rb_u);
            cardsTab = (RadioButton) findViewSafe(R.id.rb_cards);
            vouchersTab = (RadioButton) findViewSafe(R.id.rb_vouchers);
            // Uses the same backgrounds as the vouchers case in onCheckedChanged, because
            // currentTab starts at the vouchers tab.
            setTabStyle(vouchersTab, R.drawable.guild_icon_white_left, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_gray_right);
            upointListHelper = new ListLoadMoreFooter(upointList);
            upointListHelper.setRetryListener(new PrepaidCardsPrimaryClick(this));
            cardListHelper = new ListLoadMoreFooter(cardList);
            cardListHelper.setRetryListener(new PrepaidCardsSecondaryClick(this));
            vouchersListHelper = new ListLoadMoreFooter(vouchersList);
            vouchersListHelper.setRetryListener(new PrepaidCardsTertiaryClick(this));

            // check password before
            boolean checkBefore = ToastUtil.isValid(SettingsManager.getInstance().getPreferences().getLong(getPasswordTimeKey(), 0L));
            setPasswordVisible(!checkBefore);
            if (checkBefore) {
                requestGuildId();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each adapter is created only once, so its rows survive when the view is recreated. It is
        // still attached to the list every time, because the list belongs to the current view.
        if (cardAdapter == null) {
            cardAdapter = new PrepaidCardsAdapter(getActivity(), getEnvironment(), this);
        }
        if (upointAdapter == null) {
            FragmentActivity activity = getActivity();
            getEnvironment();
            upointAdapter = new UpointPrizeAdapter(activity, this);
        }
        if (vouchersAdapter == null) {
            FragmentActivity activity = getActivity();
            getEnvironment();
            vouchersAdapter = new VouchersAdapter(activity, this, this);
        }
        upointList.setAdapter(upointAdapter);
        cardList.setAdapter(cardAdapter);
        vouchersList.setAdapter(vouchersAdapter);
    }

    /**
     * Tabs are disabled until onSuccess or onError. Both of those route the result by currentTab,
     * so switching tabs mid-request would send one tab's rows into another tab's list.
     */
    public final void refreshData() {
        if (!skipLoading) {
            CommonViewHelper.toggleLoadingView(getCurrentLoadingView(), true);
        }
        setTabsEnabled(false);
        getCurrentHolder().refresh(this);
    }

    /**
     * Scrolls whichever list belongs to currentTab back to its first row. Any code other than 3 or
     * 2 falls to the vouchers list.
     */
    @Override
    public final void reloadPage() {
        if (currentTab == 3) {
            upointList.setSelection(0);
        } else if (currentTab == 2) {
            cardList.setSelection(0);
        } else {
            vouchersList.setSelection(0);
        }
    }

    //显示/隐藏密码输入框
    private void setPasswordVisible(boolean visible) {
        passwordLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The key ends with the user's ucid, so each account on the device keeps its own
     * password-check time.
     */
    private static String getPasswordTimeKey() {
        AccountState.getInstance().getAccountInfo();
        return "prefs_key_guild_manager_password_time_" + (long) UserSession.getUcid();
    }

    /**
     * If the reply bundle is null, nothing happens: no load starts and any loading view already
     * shown stays up.
     */
    private void requestGuildId() {
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    guildId = bundle.getLong("guildId");
                    PrepaidCardsFragment.startLoad(PrepaidCardsFragment.this);
                }
            }
        });
    }

    /**
     * The three drawable arguments set the backgrounds of the vouchers, U-point and card tabs, in
     * that order. Only the given button gets the highlight text colour; onCheckedChanged first
     * resets all three to black.
     */
    private void setTabStyle(RadioButton radioButton, int vouchersResId, int upointResId, int cardResId) {
        cardsTab.setBackgroundResource(cardResId);
        upointTab.setBackgroundResource(upointResId);
        vouchersTab.setBackgroundResource(vouchersResId);
        radioButton.setTextColor(app.getResources().getColor(R.color.main_page_open_test_special_text_color));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        upointTab.setTextColor(app.getResources().getColor(R.color.black));
        cardsTab.setTextColor(app.getResources().getColor(R.color.black));
        vouchersTab.setTextColor(app.getResources().getColor(R.color.black));
        // Each case switches layouts with showList(null, false), which only changes visibility. A
        // load starts only when that tab's adapter is still empty, so a tab that already has rows
        // shows them without a new request.
        switch (checkedId) {
            case R.id.rb_vouchers:
                setTabStyle(vouchersTab, R.drawable.guild_icon_white_left, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_gray_right);
                currentTab = 4;
                showList(null, false);
                if (!vouchersAdapter.hasPrizes()) {
                    CommonViewHelper.toggleLoadingView(getCurrentLoadingView(), true);
                    requestGuildId();
                }
                break;
            case R.id.rb_cards:
                setTabStyle(cardsTab, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_white_left);
                currentTab = 2;
                showList(null, false);
                if (!cardAdapter.hasItems()) {
                    CommonViewHelper.toggleLoadingView(getCurrentLoadingView(), true);
                    requestGuildId();
                }
                break;
            case R.id.rb_u:
                setTabStyle(upointTab, R.drawable.guild_icon_gray_left, R.drawable.guild_icon_white_right, R.drawable.guild_icon_gray_left);
                currentTab = 3;
                showList(null, false);
                if (!upointAdapter.hasPrizes()) {
                    CommonViewHelper.toggleLoadingView(getCurrentLoadingView(), true);
                    requestGuildId();
                }
                break;
        }
    }

    /**
     * When reloadHeader is false, only the layout visibility changes and prizes is ignored. When
     * it is true, the rows are merged, or the empty view is shown if this is the first page and
     * prizes is null.
     */
    private void showList(List<PrizeInfo> prizes, boolean reloadHeader) {
        PagedRequestLoader<List<PrizeInfo>> holder = getCurrentHolder();
        if (currentTab == 3) {
            cardLayout.setVisibility(View.GONE);
            vouchersLayout.setVisibility(View.GONE);
            upointLayout.setVisibility(View.VISIBLE);

            if (reloadHeader) {
                // A first page with null prizes means the tab has nothing to show, so its empty
                // view and prompt texts are used instead of the list.
                if (!holder.isFirstPage() || prizes != null) {
                    emptyViewUpoint.setVisibility(View.GONE);
                    upointList.setVisibility(View.VISIBLE);
                    upointListHelper.onPageLoaded(holder.getPageInfo());

                    UpointPrizeAdapter adapter = upointAdapter;
                    // The adapter's list is replaced when the holder reports no new page, or when
                    // the adapter has no list yet. Otherwise the page is appended. For example, a
                    // first page of 10 lands in a null list and is assigned; a later page of 10
                    // with hasNewPage set is added to give 20.
                    if (!holder.hasNewPage || adapter.prizes == null) {
                        adapter.prizes = prizes;
                    } else if (prizes != null) {
                        adapter.prizes.addAll(prizes);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    emptyViewUpoint.setVisibility(View.VISIBLE);
                    ((TextView) emptyViewUpoint.findViewById(R.id.tv_empty_prompt)).setText(app.getString(R.string.guild_upoint_no_data));
                    ((TextView) emptyViewUpoint.findViewById(R.id.tv_empty_prom_descr)).setText(app.getString(R.string.guild_prepaid_no_data_descr));
                    TextView tipsTextView = ((TextView) emptyViewUpoint.findViewById(R.id.tv_empty_prom_descrs));
                    tipsTextView.setVisibility(View.VISIBLE);
                    tipsTextView.setText(app.getString(R.string.guild_prepaid_no_data_descrs));
                }
            }
        } else if (currentTab == 2) {
            upointLayout.setVisibility(View.GONE);
            vouchersLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);

            if (reloadHeader) {
                if (!holder.isFirstPage() || prizes != null) {
                    emptyViewCard.setVisibility(View.GONE);
                    cardList.setVisibility(View.VISIBLE);
                    cardListHelper.onPageLoaded(holder.getPageInfo());

                    PrepaidCardsAdapter adapter = cardAdapter;
                    // Uses the same replace-or-append rule as the U-point branch, applied to the
                    // card adapter.
                    if (!holder.hasNewPage || adapter.prizes == null) {
                        adapter.prizes = prizes;
                    } else if (prizes != null) {
                        adapter.prizes.addAll(prizes);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    emptyViewCard.setVisibility(View.VISIBLE);
                    ((TextView) emptyViewCard.findViewById(R.id.tv_empty_prompt)).setText(app.getString(R.string.guild_prepaid_no_data));
                    ((TextView) emptyViewCard.findViewById(R.id.tv_empty_prom_descr)).setText(app.getString(R.string.guild_prepaid_no_data_descr));
                    TextView tipsTextView = ((TextView) emptyViewCard.findViewById(R.id.tv_empty_prom_descrs));
                    tipsTextView.setVisibility(View.VISIBLE);
                    tipsTextView.setText(app.getString(R.string.guild_prepaid_no_data_descrs));
                }
            }
        } else if (currentTab == 4) {
            cardLayout.setVisibility(View.GONE);
            upointLayout.setVisibility(View.GONE);
            vouchersLayout.setVisibility(View.VISIBLE);

            if (reloadHeader) {
                if (!holder.isFirstPage() || prizes != null) {
                    emptyViewVouchers.setVisibility(View.GONE);
                    vouchersList.setVisibility(View.VISIBLE);
                    vouchersListHelper.onPageLoaded(holder.getPageInfo());

                    VouchersAdapter adapter = vouchersAdapter;
                    // Uses the same replace-or-append rule again, applied to the vouchers adapter.
                    if (!holder.hasNewPage || adapter.prizes == null) {
                        adapter.prizes = prizes;
                    } else if (prizes != null) {
                        adapter.prizes.addAll(prizes);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    emptyViewVouchers.setVisibility(View.VISIBLE);
                    ((TextView) emptyViewVouchers.findViewById(R.id.tv_empty_prompt)).setText(app.getString(R.string.guild_vouchers_no_data));
                    ((TextView) emptyViewVouchers.findViewById(R.id.tv_empty_prom_descr)).setText(app.getString(R.string.guild_prepaid_no_data_descr));
                    TextView tipsTextView = ((TextView) emptyViewVouchers.findViewById(R.id.tv_empty_prom_descrs));
                    tipsTextView.setVisibility(View.VISIBLE);
                    tipsTextView.setText(app.getString(R.string.guild_prepaid_no_data_descrs));
                }
            }
        }
        // On the first page the current list is scrolled back to its top row, so rows from an
        // earlier scroll position are not left half-way down.
        if (holder.isFirstPage()) {
            reloadPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The input is trimmed, so a password of only spaces counts as empty and only
                // shows the toast.
                final String password = passwordInput.getText().toString().trim();
                if (!(password.length() == 0)) {
                    showLoading(R.string.verifying_password, true);
                    // The guild id is fetched again here, instead of using the field, because the
                    // field is filled only after a load has started.
                    sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            if (bundle != null) {
                                Long guildId = bundle.getLong("guildId");
                                GameRequestManager requestManager = GameRequestManager.getInstance();
                                // Request type 50039 is the value onRequestFinished switches on.
                                // Both caches are turned off so each check reaches the server.
                                Request request = new Request(50039);
                                request.setRequestPath("/api/guild.password.validate");
                                request.setMemoryCacheEnabled(false);
                                request.setDataCacheEnabled(false);
                                request.put("guildId", (long) guildId);
                                request.put("password", password);
                                requestManager.execute(request, PrepaidCardsFragment.this);
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(R.string.password_len_0);
                }
                break;

            // The loading views are also click targets; tapping one after a network error retries
            // the current tab through refreshData.
            case R.id.loading_upoint:
            case R.id.loading_prepaid_card:
            case R.id.loading_vouchers:
                refreshData();
                break;
        }

    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Only request type 50039 is handled. The check time is stored first, so the next
        // onCreateView for this user skips the password box while ToastUtil.isValid accepts that
        // time.
        dismissLoading();
        switch (request.getRequestType()) {
            case 50039:
                ToastUtil.showToast(R.string.verify_password_success);
                SettingsManager.getInstance().getPreferences().putLong(getPasswordTimeKey(), System.currentTimeMillis());

                //hide soft keyboard after the password is verified
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ToastUtil.hideKeyboard(activity, passwordInput.getWindowToken());
                }
                setPasswordVisible(false);
                requestGuildId();
                break;
        }

    }

    /**
     * Only the password request is sent through this listener here, so any error is reported as a
     * failed check. The server or mapped message is shown when there is one, and the generic
     * string otherwise.
     */
    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        dismissLoading();
        String error = ErrorMessages.getErrorMessage(errorCode, errorMessage);
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error);
        } else {
            ToastUtil.showToast(R.string.verify_password_failed);
        }
    }

    @Override
    public final void onError(int errorCode, String errorDesc) {
        // Hides the spinner and turns the tabs back on before anything else, so the user can
        // switch tabs or retry.
        CommonViewHelper.toggleLoadingView(getCurrentLoadingView(), false);
        setTabsEnabled(true);
        showList(null, false);

        // The network-error view replaces the list only when the current adapter has no rows; if
        // earlier pages exist, they stay visible and just the toast appears.
        if (currentTab == 2) {
            if (!cardAdapter.hasItems()) {
                CommonViewHelper.showNetworkError(getCurrentLoadingView(), this);
            }
        } else if (currentTab == 3) {
            if (!upointAdapter.hasPrizes()) {
                CommonViewHelper.showNetworkError(getCurrentLoadingView(), this);
            }
        } else if (currentTab == 4) {
            if (!vouchersAdapter.hasPrizes()) {
                CommonViewHelper.showNetworkError(getCurrentLoadingView(), this);
            }
        }
        String error = ErrorMessages.getErrorMessage(errorCode, errorDesc);
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error);
        } else {
            ToastUtil.showToast(R.string.get_list_failed);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // The loader's result is treated as a list of PrizeInfo. showList with reloadHeader true
        // merges it into the current tab's adapter.
        List<PrizeInfo> prizes = (List) data;
        CommonViewHelper.toggleLoadingView(getCurrentLoadingView(), false);
        setTabsEnabled(true);
        showList(prizes, true);
    }

    /**
     * Returns null for any code other than 3, 2 or 4.
     */
    private View getCurrentLoadingView() {
        View loadingView = null;
        if (currentTab == 3) {
            loadingView = loadingUpoint;
        } else if (currentTab == 2) {
            loadingView = loadingCard;
        } else if (currentTab == 4) {
            loadingView = loadingVouchersView;
        }
        return loadingView;
    }

    private void setTabsEnabled(boolean enable) {
        int childCount = tabGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            tabGroup.getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * Tabs are disabled even when no loading view is shown. A return value of 1 from loadNextPage
     * is the only case that shows the loading view. The tabs come back on in onSuccess or onError.
     */
    public static void startLoad(final PrepaidCardsFragment fragment) {
        fragment.setTabsEnabled(false);
        if (fragment.getCurrentHolder().loadNextPage(fragment) == 1) {
            CommonViewHelper.toggleLoadingView(fragment.getCurrentLoadingView(), true);
        }
    }

    /**
     * Each tab gets one loader, created on first use and reused afterwards, so its page position
     * survives when the user switches tabs.
     */
    private PagedRequestLoader<List<PrizeInfo>> getCurrentHolder() {
        PagedRequestLoader<List<PrizeInfo>> holder = null;
        if (currentTab == 3) {
            if (upointHolder == null) {
                upointHolder = GuildGiftRequests.prizeListLoader(3);
            }
            holder = upointHolder;
        } else if (currentTab == 2) {
            if (cardHolder == null) {
                cardHolder = GuildGiftRequests.prizeListLoader(2);
            }
            holder = cardHolder;
        } else if (currentTab == 4) {
            if (vouchersHolder == null) {
                vouchersHolder = GuildGiftRequests.prizeListLoader(4);
            }
            holder = vouchersHolder;
        }
        return holder;
    }

    /**
     * Reports whether the current tab's list is scrolled to its top; the card list is used for any
     * unknown code.
     */
    @Override
    public final boolean hasContent() {
        ListView listView = null;
        switch (currentTab) {
            case 3:
                listView = upointList;

                break;
            case 2:
                listView = cardList;
                break;
            case 4:
                listView = vouchersList;
                break;
            default:
                listView = cardList;
                break;
        }
        return listView == null ? false : CommonViewHelper.isListAtTop(listView);
    }

    /**
     * skipLoading is set before refreshData, so this refresh and every later one run without the
     * full loading view.
     */
    @Override
    public final void refresh() {
        skipLoading = true;
        refreshData();
    }

    /**
     * Always moves the vouchers list to its last row, whatever the current tab is.
     */
    @Override
    public final void scrollToEnd() {
        vouchersList.setSelection(vouchersAdapter.getCount() - 1);
    }


}
