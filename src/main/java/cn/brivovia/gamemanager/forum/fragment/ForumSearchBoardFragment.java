/*
 * Runs a forum board search page. Typing fetches suggestions into one list. Submitting a keyword,
 * by the search button or Enter, records it in a JSON history kept in preferences and requests
 * full results. onRequestFinished replaces the result list, updates the count banner and the
 * loading, content, empty or error state view, then chains to loadNextPage, which requests
 * pageInfo.nextPage until currPage reaches totalPage. keyword and pageInfo are shared by the
 * submit, retry and paging paths, and listener classes reach the fragment's fields through the
 * static accessors at the end.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;

import unnamed.SearchHistoryAdapter;
import unnamed.SearchBoardAdapter;
import unnamed.SearchMixedAdapter;
import unnamed.SearchBoardRetryClickListener;
import unnamed.SearchBoardLoadCallback;
import unnamed.SearchBoardHistoryItemClickListener;
import unnamed.SearchBoardInputCallback;
import unnamed.SearchBoardResultClickListener;
import unnamed.SearchHistoryDialogListener;
import unnamed.SearchBoardLoadMoreClickListener;
import unnamed.SearchBoardTypedResultClickListener;
import unnamed.SearchBoardResponseHandler;
import unnamed.SettingsManager;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.ToastUtil;

public class ForumSearchBoardFragment extends ForumBaseFragment implements TextWatcher, View.OnClickListener, View.OnKeyListener, RequestManager.RequestListener {
    private EditText searchInput;
    private ViewGroup searchHistoryLayout;
    private ViewGroup searchResultLayout;
    private ListView searchHistoryList;
    private SearchHistoryAdapter searchHistoryAdapter;
    private ListView suggestListView;
    private SearchMixedAdapter suggestAdapter;
    /**
     * Paging state from the latest full-search response. It is null until the first response, and
     * loadNextPage reads it to decide whether to request more.
     */
    private PageInfo pageInfo;
    private MessageBoxDialog confirmDialog;
    private TextView overviewText;
    private BottomLoadListView resultListView;
    private SearchBoardAdapter resultAdapter;
    private LinearLayout noResultLayout;
    private Button clearButton;
    private NGStateView stateView;
    /**
     * Last submitted keyword, reused for retry, paging and stat events. Suggestion requests from
     * typing do not change it.
     */
    private String keyword;

    /**
     * The same list object is handed to suggestAdapter, so it must be changed in place and never
     * reassigned.
     */
    private ArrayList<SearchBoardResult> suggestResults = new ArrayList<>();
    /**
     * Shared with resultAdapter in the same way; onRequestFinished and clearResults mutate it in
     * place, then notify the adapter.
     */
    private ArrayList<SearchBoardResult> searchResults = new ArrayList<>();

    /**
     * Reuses one dialog instance across calls, rewriting its texts and callback each time; the
     * button choice goes to SearchHistoryDialogListener.
     */
    private void showClearHistoryDialog() {
        if (confirmDialog == null) {
            confirmDialog = new MessageBoxDialog(getActivity());
        }
        confirmDialog.setTitle("清空");
        confirmDialog.setPositiveText("取消");
        confirmDialog.setNegativeText("确定");
        confirmDialog.setMessage("是否清空历史记录？");
        confirmDialog.callback = new SearchHistoryDialogListener(this);
        confirmDialog.showWithOptions(true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every call, not only on the first inflate: the window pans instead of resizing
        // when the keyboard opens, and starts with the keyboard hidden; onViewCreated then shows
        // it explicitly.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // contentView outlives the view, so the lookups and listener wiring below run once per
        // fragment instance; later calls only reach super.onCreateView.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.search_board_page, container, false);

            overviewText = (TextView) findViewSafe(R.id.forum_search_result_overview);
            noResultLayout = (LinearLayout) findViewSafe(R.id.forum_search_result_no_result);
            TextView noResultText = (TextView) findViewSafe(R.id.no_result_text);
            noResultText.setText("对不起，没有匹配的结果，换一个词试试吧(｡ŏ_ŏ)");
            // Placeholder banner; showResultCount later puts the real number in place of xx.
            overviewText.setText(Html.fromHtml("找到相关版块<f><font color=\"#FF8800\">xx</font>个"));

            findViewSafe(R.id.btnBack).setOnClickListener(this);
            searchInput = (EditText) findViewSafe(R.id.etSearch);

            searchInput = (EditText) findViewSafe(R.id.etSearch);
            searchInput.addTextChangedListener(this);

            clearButton = (Button) findViewSafe(R.id.btnClearEditBox);
            clearButton.setOnClickListener(this);
            // Stays hidden until onTextChanged sees text in the field.
            clearButton.setVisibility(View.GONE);

            findViewSafe(R.id.btnSearch).setOnClickListener(this);

            searchInput.setFocusableInTouchMode(true);
            searchInput.setOnKeyListener(this);
            searchInput.setHint("搜索版块");

            searchHistoryLayout = (ViewGroup) findViewSafe(R.id.searchHistoryLayout);
            searchResultLayout = (ViewGroup) findViewSafe(R.id.searchResultLayout);

            searchHistoryList = (ListView) findViewSafe(R.id.searchPostHistoryListView);
            searchHistoryAdapter = new SearchHistoryAdapter(getActivity());
            searchHistoryList.setAdapter(searchHistoryAdapter);
            searchHistoryList.setOnItemClickListener(new SearchBoardHistoryItemClickListener(this));

            suggestListView = (ListView) findViewSafe(R.id.think_result_listview);
            suggestAdapter = new SearchMixedAdapter(getActivity(), suggestResults);
            suggestAdapter.listener = new SearchBoardInputCallback(this);
            suggestListView.setAdapter(suggestAdapter);
            suggestListView.setOnItemClickListener(new SearchBoardResultClickListener(this));

            resultListView = (BottomLoadListView) findViewSafe(R.id.forum_search_result_ListView);
            resultAdapter = new SearchBoardAdapter(searchResults, getActivity());
            // The footer stays visible so it can show either the load-more state or the no-more
            // text that loadNextPage sets.
            resultListView.setFooterVisible(true);
            resultListView.loadMoreOnScroll = true;
            resultListView.setAdapter(resultAdapter);
            resultListView.setDividerHeight(1);
            resultListView.setFooterClickListener(new SearchBoardLoadMoreClickListener(this));
            resultListView.setOnItemClickListener(new SearchBoardTypedResultClickListener(this));

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new SearchBoardRetryClickListener(this));
            setStateView(stateView);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has assigned searchInput, so the field can take focus before the
        // keyboard is shown.
        searchInput.requestFocus();
        ToastUtil.showSoftInput(app);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                ToastUtil.hideSoftInput(app, searchInput.getWindowToken());
                onBackPressed();
                break;
            case R.id.btnClearEditBox:
                searchInput.setText("");
                break;
            case R.id.btnSearch:
                doSearch(searchInput.getText().toString());
                break;
            // Retry from the error state: resends page 1 of the full search for the stored
            // keyword, not for the text now in the field.
            case R.id.game_detail_loading_fullscreen:
                updateStateView(NGStateView.ViewState.LOADING, null, 0);
                GameRequestManager.getInstance().execute(ApiRequestFactory.createBoardSearchRequest(1, keyword, 1), this);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Changes visibility only on transitions. The clear button appears when text first appears
        // and hides when the field becomes empty, so repeated edits cause no view change.
        if (clearButton.getVisibility() == View.GONE && s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else if (s.length() == 0 && clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
        }

        // Each non-empty edit sends its own suggestion request (first argument 0, page 1) to
        // SearchBoardLoadCallback. An emptied field sends none, so earlier suggestions are not
        // cleared here.
        if (s.length() > 0) {
            GameRequestManager.getInstance().execute(ApiRequestFactory.createBoardSearchRequest(0, s.toString(), 1), new SearchBoardLoadCallback(ForumSearchBoardFragment.this));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so a key press acts once. Enter searches but still returns
        // false, leaving the event to other handlers; Back is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    doSearch(searchInput.getText().toString());
                    break;
                case KeyEvent.KEYCODE_BACK:
                    onBackPressed();
                    return true;
            }
        }

        return false;
    }


    /**
     * Submits key as a full search. A key that is empty or only whitespace stops after a toast,
     * before any history or state change.
     */
    private void doSearch(String key) {
        ToastUtil.hideSoftInput(app, searchInput.getWindowToken());

        // 先不考虑一些特殊字符, 直接搜索
        if (TextUtils.isEmpty(key.trim())) {
            ToastUtil.showToast("搜索关键字不能为空.");
            return;
        }

        // 先存将搜索记录到配置文件
        String keys = SettingsManager.getInstance().getPreferences().getString("prefs_key_board_search_history", null);
        try {
            JSONArray array = new JSONArray();
            JSONArray oldArray;
            if (TextUtils.isEmpty(keys)) {
                oldArray = new JSONArray();
            } else {
                oldArray = new JSONArray(keys);
            }

            int count = oldArray.length();
            for (int i = 0; i < count; i++) {
                if (!oldArray.getString(i).equals(key)) {
                    array.put(oldArray.getString(i));
                }
            }

            array.put(key);

            SettingsManager.getInstance().getPreferences().putString("prefs_key_board_search_history", array.toString());
            searchHistoryAdapter.refresh();
        } catch (Exception e) {
            Logger.error(e);
        }

        // keyword is set before the request goes out, so onRequestFinished, retry and paging all
        // see the new value.
        this.keyword = key;
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GameRequestManager.getInstance().execute(ApiRequestFactory.createBoardSearchRequest(1, key, 1), this);
    }

    /**
     * Switches from the history and suggestion views to the result list, and hides the no-result
     * block.
     */
    private void showResultLayout() {
        searchResultLayout.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);

        searchHistoryLayout.setVisibility(View.GONE);
        suggestListView.setVisibility(View.GONE);
    }

    /**
     * Only acts while the fragment is added. When currPage equals totalPage it ends paging and
     * shows the no-more text; otherwise it requests pageInfo.nextPage through loadPage. With
     * pageInfo null nothing is requested. onLoadComplete then clears the footer's loading state.
     * Example: currPage 1 of 3 requests nextPage; currPage 3 of 3 ends paging.
     */
    private void loadNextPage() {
        if (isAdded()) {
            if (pageInfo != null && pageInfo.currPage == pageInfo.totalPage) {
                resultListView.hasMore = false;
                resultListView.keepFooter = true;
                resultListView.noMoreText = app.getResources().getString(R.string.no_more_board);
            } else if (pageInfo != null) {
                resultListView.hasMore = true;
                loadPage(pageInfo.nextPage);
            }

            resultListView.onLoadComplete();
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        Bundle bundle = resultData;
        // The class loader must be set before reading parcelables, so that PageInfo and
        // SearchBoardResult can be unmarshalled from the bundle.
        bundle.setClassLoader(PageInfo.class.getClassLoader());

        pageInfo = bundle.getParcelable("page");
        // A totalPage above zero means results exist, and the list is replaced, not appended, with
        // this response's items.
        if (pageInfo.totalPage > 0) {
            resultListView.setAdapter(resultAdapter);
            searchResults.clear();

            ArrayList<SearchBoardResult> list = bundle.getParcelableArrayList("search_board_result");
            searchResults.addAll(list);
            resultAdapter.notifyDataSetChanged();

            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            showResultCount(pageInfo.total);
            showResultLayout();
            resultAdapter.notifyDataSetChanged();

            // Records the keyword under one label for searches with results; the empty branch
            // below uses a different label.
            StatManager.getInstance().recordEventFull("btn_search", "ltsy_yjg", keyword, "");
            //第一页返回页码信息后，加载下一页
            loadNextPage();
        } else {
            // With zero pages the count reads 0 and the state view switches to EMPTY with the
            // board-empty tip; searchResults is left as it was.
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            showResultCount(0);
            updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.search_board_empty_tips), 0);

            StatManager.getInstance().recordEventFull("btn_search", "ltsy_wjg", keyword, "");
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String msgInfo) {
        // Error codes from 5001000 through 5001999 get a toast about searching too often and
        // return to content, keeping what is shown. Any other code shows the error state, whose
        // click listener retries.
        if (errorCode >= 5001000 && errorCode <= 5001999) {
            ToastUtil.showToast("搜索太频繁啦");
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        } else {
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
        }
    }

    /**
     * Requests page startIndex of the full search for the stored keyword. The response goes to
     * SearchBoardResponseHandler, not onRequestFinished.
     */
    public final void loadPage(int startIndex) {
        GameRequestManager.getInstance().execute(ApiRequestFactory.createBoardSearchRequest(1, keyword, startIndex), new SearchBoardResponseHandler(ForumSearchBoardFragment.this));
    }

    /**
     * Example: count 12 turns the xx placeholder into 12, and Html.fromHtml renders the number in
     * orange inside the banner text.
     */
    private void showResultCount(int count) {
        String prefix = "找到相关版块<f><font color=\"#FF8800\">xx</font>个";
        prefix = prefix.replace("xx", String.valueOf(count));
        overviewText.setText(Html.fromHtml(prefix));
    }

    // ---- accessors for the listeners and callbacks of this page ----

    public static EditText getSearchInput(ForumSearchBoardFragment fragment) {
        return fragment.searchInput;
    }

    public static SearchHistoryAdapter getHistoryAdapter(ForumSearchBoardFragment fragment) {
        return fragment.searchHistoryAdapter;
    }

    public static String getKeyword(ForumSearchBoardFragment fragment) {
        return fragment.keyword;
    }

    public static PageInfo getPageInfo(ForumSearchBoardFragment fragment) {
        return fragment.pageInfo;
    }

    /**
     * Lets a response handler store new paging state, which loadNextPage then reads.
     */
    public static void setPageInfo(ForumSearchBoardFragment fragment, PageInfo pageInfo) {
        fragment.pageInfo = pageInfo;
    }

    /** Suggestions shown while typing. */
    public static ArrayList<SearchBoardResult> getResults(ForumSearchBoardFragment fragment) {
        return fragment.suggestResults;
    }

    public static SearchMixedAdapter getResultAdapter(ForumSearchBoardFragment fragment) {
        return fragment.suggestAdapter;
    }

    public static ListView getResultList(ForumSearchBoardFragment fragment) {
        return fragment.suggestListView;
    }

    /** Results of the search the user sent, page by page. */
    public static ArrayList<SearchBoardResult> getTypedResults(ForumSearchBoardFragment fragment) {
        return fragment.searchResults;
    }

    public static SearchBoardAdapter getTypedAdapter(ForumSearchBoardFragment fragment) {
        return fragment.resultAdapter;
    }

    public static BottomLoadListView getLoadingView(ForumSearchBoardFragment fragment) {
        return fragment.resultListView;
    }

    /**
     * Empties the shared list in place and notifies the adapter, so the list view drops the
     * removed rows.
     */
    public static void clearResults(ForumSearchBoardFragment fragment) {
        fragment.searchResults.clear();
        fragment.resultAdapter.notifyDataSetChanged();
    }

    public static void requestFirstPage(ForumSearchBoardFragment fragment) {
        // Delegates to loadNextPage, so what gets requested depends on the current pageInfo:
        // nothing when it is null or already on its last page.
        fragment.loadNextPage();
    }

    public static void showClearHistoryDialog(ForumSearchBoardFragment fragment) {
        fragment.showClearHistoryDialog();
    }

    public static void search(ForumSearchBoardFragment fragment, String key) {
        // Takes the same path as the search button, including the history update.
        fragment.doSearch(key);
    }
}
