/*
 * Searches guild gifts by keyword and shows the paged results in a list with a load-more footer.
 * onCreateView builds and wires the views only once, because contentView is kept and reused, but
 * reads keyword and searchType from the arguments on every call; onActivityCreated then builds the
 * GuildGiftAdapter and runs the first search. search checks the input, makes a new paged loader,
 * and startRequest asks it for the next page with a GiftSearchDataCallback. The static accessors
 * let that callback and the listener classes reach this fragment's private views and state, and
 * showContent and showEmptyOrError switch the state view and empty view once a load ends.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.GiftSearchButtonClickListener;
import unnamed.GiftSearchClearClickListener;
import unnamed.GiftSearchDataCallback;
import unnamed.GiftSearchEditorActionListener;
import unnamed.GiftSearchNavigator;
import unnamed.GuildGiftAdapter;
import unnamed.GuildGiftRequests;
import unnamed.ListLoadMoreFooter;
import unnamed.SearchValidator;
import unnamed.ToastUtil;

public class GiftSearchFragment extends GuildBaseFragment implements View.OnClickListener, View.OnTouchListener, GuildGiftAdapter.GuildGiftActionListener {

    private ListView giftListView;
    private EditText searchEditText;
    private View emptyView;
    private TextView searchResultView;
    private Button searchButton;
    private int searchType;
    private String keyword;
    /**
     * Filled asynchronously from the guild_info_get_id result; stays 0 when that result bundle is
     * null.
     */
    long guildId;
    /**
     * Replaced on each accepted search, so later startRequest calls page through the loader for
     * the latest keyword.
     */
    private GuildGiftRequests.GiftSearchLoader searchRequest;
    private GuildGiftAdapter giftAdapter;
    private SubToolBar toolBar;
    private ListLoadMoreFooter listHelper;

    public static void showContent(GiftSearchFragment fragment) {
        // Content state with the empty view hidden, for a load that returned results.
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        fragment.emptyView.setVisibility(View.GONE);
    }

    public static GuildGiftRequests.GiftSearchLoader getSearchRequest(GiftSearchFragment fragment) {
        return fragment.searchRequest;
    }

    public static ListLoadMoreFooter getListHelper(GiftSearchFragment fragment) {
        return fragment.listHelper;
    }

    public static GuildGiftAdapter getGiftAdapter(GiftSearchFragment fragment) {
        return fragment.giftAdapter;
    }

    public static BrivoViaClientApplication getApp(GiftSearchFragment fragment) {
        return fragment.app;
    }

    public static TextView getSearchResultView(GiftSearchFragment fragment) {
        return fragment.searchResultView;
    }

    public static void doSearch(GiftSearchFragment fragment) {
        fragment.search();
    }

    public static void doStartRequest(GiftSearchFragment fragment) {
        fragment.startRequest();
    }

    public static void doHideSoftKeyboard(GiftSearchFragment fragment) {
        fragment.hideSoftKeyboard();
    }

    public static ListView getGiftListView(GiftSearchFragment fragment) {
        return fragment.giftListView;
    }

    public static SubToolBar getToolBar(GiftSearchFragment fragment) {
        return fragment.toolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up only on the first call; later calls reuse contentView and
        // skip this block.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_gift_search_page, null);
            giftListView = (ListView) findViewSafe(R.id.lv_gift_list);
            giftListView.setOnTouchListener(this);
            searchEditText = (EditText) findViewSafe(R.id.et_search);
            searchButton = (Button) findViewSafe(R.id.btn_search_guild_gift);
            emptyView = findViewSafe(R.id.rl_search_noting);
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new GiftSearchButtonClickListener(GiftSearchFragment.this));
            setStateView(stateView);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new GiftSearchNavigator(this);
            toolBar.setTitle(app.getString(R.string.guild_gift_search_title));
            ((TextView) findViewSafe(R.id.tv_tips_1)).setText(R.string.guild_gift_search_none);
            searchResultView = (TextView) findViewSafe(R.id.tv_search_result);
            listHelper = new ListLoadMoreFooter(giftListView);
            listHelper.setRetryListener(new GiftSearchClearClickListener(this));

            //获取行会id
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (null != bundle) {
                        guildId = bundle.getLong("guildId");
                    }
                }
            });

            searchButton.setOnClickListener(this);
            searchEditText.setOnEditorActionListener(new GiftSearchEditorActionListener(this));
        }
        // Runs on every call, so new arguments overwrite the keyword and the text in the search
        // box.
        Bundle args = getBundleArguments();
        keyword = args.getString("keyword");
        searchEditText.setText(keyword);
        searchType = args.getInt("searchType");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // searchType 2 gives openType 2; any other value, including 1 or 0 when the argument is
        // missing, gives openType 1.
        int openType = 1;
        if (searchType == 1) {
            openType = 1;
        } else if (searchType == 2) {
            openType = 2;
        }
        FragmentActivity activity = getActivity();
        getEnvironment();
        // The adapter gets guildId as it stands now, which is 0 if the guild id result has not
        // arrived yet.
        giftAdapter = new GuildGiftAdapter(activity, openType, guildId, this);
        giftListView.setAdapter(giftAdapter);
        // The first search runs at once with the keyword taken from the arguments.
        search();
    }

    private void search() {
        // Nothing happens unless the validator accepts the field; the keyword is trimmed, e.g. "
        // sword " becomes "sword".
        if (SearchValidator.validate(searchEditText)) {
            keyword = searchEditText.getText().toString().trim();
            searchRequest = GuildGiftRequests.giftSearchLoader(keyword, searchType);
            startRequest();
        }
    }

    private void startRequest() {
        int state = searchRequest.loadNextPage(new GiftSearchDataCallback(this));
        // 1 means the loader has started loading
        if (state == 1) {
            // Any other state from loadNextPage leaves the state view and empty view unchanged.
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void hideSoftKeyboard() {
        ToastUtil.hideSoftInput(app, searchEditText.getWindowToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search button hides the keyboard and then falls through into the loading case,
            // so both ids end in search().
            case R.id.btn_search_guild_gift:
                hideSoftKeyboard();
            case R.id.loading:
                search();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list still handle the touch, so scrolling works while the
        // keyboard is hidden.
        hideSoftKeyboard();
        return false;
    }

    public static void showEmptyOrError(GiftSearchFragment fragment, boolean empty) {
        // An empty result shows the content state with the empty view visible; otherwise the error
        // state is shown and the empty view hidden.
        if (empty) {
            fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
