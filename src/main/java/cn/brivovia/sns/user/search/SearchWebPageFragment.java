/*
 * Search screen that reads a keyword from an edit box and shows the results in a web view placed
 * inside a state view. onCreateView reads the launch arguments once, attaches listeners that call
 * back into this fragment, and builds the web view. performSearch fills in the hint when no
 * keyword was typed, then passes a built URL to loadSearchUrl. When the network is unavailable,
 * loadSearchUrl shows an error state with a retry listener; otherwise it clears the web view's
 * history and loads the URL.
 */
package cn.brivovia.sns.user.search;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;

import jiuyou.gx.R;

import unnamed.AppNavigator;
import unnamed.ClearTextClickListener;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.SearchBackClickListener;
import unnamed.SearchWebPageSearchClickListener;
import unnamed.SearchWebRetryClickListener;
import unnamed.SearchKeyListener;
import unnamed.SearchSubmitClickListener;
import unnamed.SearchWebPageTextWatcher;
import unnamed.SearchWebViewClient;
import unnamed.Logger;
import unnamed.StatManager;
import unnamed.ToastUtil;

public class SearchWebPageFragment extends SingleWebPageFragment {
    /**
     * The current query, trimmed by setKeyword; an empty search with searchByHint set replaces it
     * with hint.
     */
    protected String keyword;
    protected String hint;
    protected String defaultUrl;
    /**
     * When true, an empty keyword searches for the hint text instead of showing an error.
     */
    protected boolean searchByHint;
    protected int inputHintType;

    protected String url;
    protected StatInfo statInfo;

    public EditText searchEditText;
    public Button clearButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept when the view is recreated, so the arguments are read and the
        // listeners attached only the first time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.search_web_page_fragment, container, false);
            // 获取传入的关键字
            keyword = getBundleArguments().getString("keyword");
            hint = getBundleArguments().getString("hint");
            inputHintType = getBundleArguments().getInt("input_hint");
            defaultUrl = getBundleArguments().getString("default_url");
            url = getBundleArguments().getString("url");
            searchByHint = getBundleArguments().getBoolean("search_by_hint");
            statInfo = getBundleArguments().getParcelable("stat_info");

            // keyword, hint and url default to empty strings so later code gets no null from these
            // arguments; defaultUrl can stay null.
            keyword = keyword == null ? "" : keyword;
            hint = hint == null ? "" : hint;
            url = url == null ? "" : url;

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            // Retry on the error view resubmits the search; when the network is unavailable,
            // loadSearchUrl replaces this listener with one bound to the URL that failed.
            stateView.setErrorClickListener(new SearchSubmitClickListener(this));

            searchEditText = (EditText) findViewSafe(R.id.etSearch);
            clearButton = (Button) findViewSafe(R.id.btnClearEditBox);

            searchEditText.setFocusableInTouchMode(true);
            // An input_hint of 0, which getInt also returns when the key is missing, means plain
            // text; any other value is used as the input type exactly as given.
            searchEditText.setInputType(inputHintType == 0 ? InputType.TYPE_CLASS_TEXT : inputHintType);
            searchEditText.setHint(hint);
            searchEditText.requestFocus();
            findViewSafe(R.id.btnBack).setOnClickListener(new SearchBackClickListener(this));
            searchEditText.addTextChangedListener(new SearchWebPageTextWatcher(this));
            clearButton.setOnClickListener(new ClearTextClickListener(this));
            findViewSafe(R.id.btnSearch).setOnClickListener(new SearchWebPageSearchClickListener(this));
            searchEditText.setOnKeyListener(new SearchKeyListener(this));

            // This creates the web view and loads default_url when one is given.
            initWebView();

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Creates a new web view on each call and adds it to the state view; it loads defaultUrl only
     * when that is non-empty, passing a null keyword to buildSearchUrl.
     */
    private void initWebView() {
        webView = new WebViewEx(getActivity());
        addTab(webView);
        stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new SearchWebViewClient());

        if (!TextUtils.isEmpty(defaultUrl)) {
            loadSearchUrl(AppNavigator.buildSearchUrl(app, defaultUrl, null));
        }
    }

    public final void loadSearchUrl(String url) {
        // When offline, nothing is loaded; the error state is shown and retry is bound to this
        // exact URL, so a tap repeats the same search.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
            stateView.setErrorClickListener(new SearchWebRetryClickListener(this, url));
        } else {
            // If initWebView runs here, it may itself load defaultUrl first, and the requested URL
            // then loads over it.
            if (webView == null) {
                initWebView();
            }

            if (url != null) {
                // History is cleared before each load so earlier searches are not kept; an
                // exception here is only logged, and the load still goes ahead.
                try {
                    // 清除历史记录
                    webView.clearHistory();
                } catch (Exception e) {
                    Logger.error(e);
                }
                webView.loadUrlWithRetry(url, null);
            }
        }
    }

    public final void setKeyword(CharSequence s) {
        keyword = s.toString().trim();
    }

    public final void performSearch(EditText searchEdit) {
        // The stat event is recorded for every search attempt, including one rejected for an empty
        // keyword.
        if (statInfo != null) {
            StatManager.getInstance().recordEventFull(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
        }

        if (!TextUtils.isEmpty(keyword) || searchByHint) {
            // 隐藏软键盘
            ToastUtil.hideSoftInput(app, searchEditText.getWindowToken());
            // Example: with an empty keyword, searchByHint true and hint "abc", the box is set to
            // "abc", the clear button shows, the cursor moves to the end, and "abc" is searched;
            // with an empty hint, the search runs with an empty keyword and the clear button is
            // hidden.
            if (TextUtils.isEmpty(keyword)) {
                keyword = hint;
                searchEdit.setText(keyword);
                clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                searchEditText.setSelection(keyword != null ? keyword.length() : 0);
            }
            loadSearchUrl(AppNavigator.buildSearchUrl(app, url, keyword));
        } else {
            // Shown when the keyword is empty and searching by hint is off.
            showOperateError("\u641c\u7d22\u5173\u952e\u5b57\u4e0d\u80fd\u4e3a\u7a7a.");
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroys the web view core before the superclass teardown runs.
            webView.coreDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // 隐藏软键盘
        ToastUtil.hideSoftInput(app, searchEditText.getWindowToken());
        super.onStop();
    }

    @Override
    public boolean goBack() {
        // Reports false whatever the state of the web view's history.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Hands getExtras back as the result before the default back handling runs.
        setResultBundle(getExtras());
        super.onBackPressed();
    }
}
