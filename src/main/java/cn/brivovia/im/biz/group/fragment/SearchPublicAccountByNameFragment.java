/*
 * Shows a public-account search screen. The first time the view is created it builds the list,
 * search box and buttons, then asks the framework for a recommended account list. A search,
 * started from the button or from outside through startSearch, sends the keyword as a message to
 * the framework environment and fills the shared accountList and adapter from the reply bundle. An
 * empty result falls back to reloading recommendations with the no-result banner shown. Both
 * replies are dropped once the fragment is detached, and item clicks look up accountList, so the
 * list loaded last decides which account each row stands for.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.DisplayUtils;
import unnamed.PublicAccountSearchAdapter;
import unnamed.SearchByNameRequest;
import unnamed.SearchPublicAccountEditorActionListener;
import unnamed.SearchPublicAccountUpdateRunnable;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * 根据名称搜索公众号
 */
public class SearchPublicAccountByNameFragment extends IMFragmentWrapper implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Holds whichever list was loaded last, search results or recommendations; onItemClick indexes
     * into it by row position, so it must stay in step with what the adapter shows. It starts as
     * an empty immutable list until a reply arrives.
     */
    List<PublicAccountListInfo> accountList = Collections.emptyList();


    private EditText searchInput;

    private ImageButton searchButton;

    private PublicAccountSearchAdapter adapter;

    private ListView listView;

    private LinearLayout recommendTips;

    private LinearLayout noResultView;

    /**
     * These static accessors give code outside the class that is handed this fragment access to
     * its private state and its search action. That code includes the editor-action listener and
     * the update runnable created in this class.
     */
    public static EditText getSearchInput(SearchPublicAccountByNameFragment fragment) {
        return fragment.searchInput;
    }

    public static void startSearch(SearchPublicAccountByNameFragment fragment, String searchString) {
        fragment.performSearch(searchString);
    }

    public static List<PublicAccountListInfo> getAccountList(SearchPublicAccountByNameFragment fragment) {
        return fragment.accountList;
    }

    public static PublicAccountSearchAdapter getAdapter(SearchPublicAccountByNameFragment fragment) {
        return fragment.adapter;
    }

    public static LinearLayout getRecommendTips(SearchPublicAccountByNameFragment fragment) {
        return fragment.recommendTips;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and listeners wired only the first time; a cached contentView is reused
        // on later calls, and the first recommendation load happens only then.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_search_public_account, null);

            adapter = new PublicAccountSearchAdapter(getActivity());

            listView = (ListView) findViewSafe(R.id.lv_search_recommend);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            searchInput = (ClearEditText) findViewSafe(R.id.etSearch);
            searchInput.setHint(R.string.group_search_pa_input_hint);
            searchInput.setOnEditorActionListener(
                    new SearchPublicAccountEditorActionListener(this));
            searchButton = (ImageButton) findViewSafe(R.id.btnSearch);
            searchButton.setOnClickListener(this);
            findViewSafe(R.id.btnBack).setOnClickListener(this);

            recommendTips = (LinearLayout) findViewSafe(R.id.recommend_tips);
            noResultView = (LinearLayout) findViewSafe(R.id.ll_no_found);

            setStateView((NGStateView) findViewSafe(R.id.special_container));
            loadRecommendList(false);
        }
        // 添加PV
        StatInfo statInfo = getBundleArguments().getParcelable("stat_info");
        // The page-view event is recorded on every call, even when the cached view is reused, and
        // only when the arguments carry a stat_info parcel.
        if(statInfo!=null) {
            StatManager.getInstance().recordEvent("pg_searchpa",statInfo.a1);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard so it is not left open when the page leaves the foreground.
        DisplayUtils.hideKeyboardFromWindow(getActivity(), searchInput.getWindowToken());
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSearch:
                // The text is trimmed first, so input of only spaces counts as empty and only
                // brings up the toast in performSearch.
                performSearch(searchInput.getText().toString().trim());
                break;
        }
    }

    private void performSearch(String searchString) {
        // Empty input sends no request. Otherwise the page enters the loading state, hides both
        // banners and the keyboard, and sends the keyword with forcing turned off.
        if (TextUtils.isEmpty(searchString)) {
            ToastUtil.showToastRes(R.string.input_cannot_be_null);
        }else {
            // 添加搜索点击
            StatManager.getInstance().recordEvent("btn_search","ssgzh_all",searchString);
            updateStateView(NGStateView.ViewState.LOADING, null, 0);

            recommendTips.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            DisplayUtils.hideKeyboardFromWindow(getActivity(), searchInput.getWindowToken());

            Bundle requestBundle = new Bundle();
            requestBundle.putBoolean(SearchByNameRequest.FORCE_REQUEST_KEY, false);
            requestBundle.putString(SearchByNameRequest.KEYWORD_KEY, searchString);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_search_public_account", requestBundle, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    // Replies that arrive after the fragment is detached are ignored, so no view
                    // or activity is touched.
                    if (!isPageAlive()) {
                        return;
                    }
                    if (resultBundle != null) {
                        long resultCode = resultBundle.getLong("code");
                        String resultMsg = resultBundle.getString("msg");
                        // 2000000 is the success code. Any other code shows the server message
                        // both as a toast and as the empty-state text, and a null bundle is
                        // handled as a network error.
                        if (resultCode == 2000000) {
                            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                            accountList = resultBundle.getParcelableArrayList("key_bundle_result");
                            // An empty result still passes the empty list to the adapter, then
                            // reloads the recommendations with the no-result banner visible; that
                            // reload replaces accountList, so item clicks then map to
                            // recommendations.
                            if (getAccountList(SearchPublicAccountByNameFragment.this).size() > 0) {
                                getAdapter(SearchPublicAccountByNameFragment.this).setAccounts(getAccountList(SearchPublicAccountByNameFragment.this));
                                // 添加搜索结果统计
                                StatManager.getInstance().recordEvent("searchparesult","ssgzh_all","yjg");
                            } else {
                                // 添加搜索结果统计
                                StatManager.getInstance().recordEvent("searchparesult","ssgzh_all","wjg");
                                getAdapter(SearchPublicAccountByNameFragment.this).setAccounts(getAccountList(SearchPublicAccountByNameFragment.this));
                                loadRecommendList(true);
                            }
                        } else {
                            ToastUtil.showToast(resultMsg);
                            updateStateView(NGStateView.ViewState.EMPTY, resultMsg, 0);
                        }
                    } else {
                        ToastUtil.showToastRes(R.string.network_load_err);
                        updateStateView(NGStateView.ViewState.ERROR, null, 0);
                    }
                }
            });
        }
    }

    /**
     * Shows the no-result banner only when called after an empty search. On a success reply with
     * at least one account it stores the list and posts an update, built with this fragment, to
     * the main thread. A null bundle, a failure code or an empty list leaves the adapter
     * unchanged.
     */
    private void loadRecommendList(boolean isSearchResultNull) {

        updateStateView(NGStateView.ViewState.LOADING, null, 0);

        DisplayUtils.hideKeyboardFromWindow(getActivity(), searchInput.getWindowToken());
        if (isSearchResultNull) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
        Bundle requestBundle = new Bundle();
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_get_recommend_public_account_list", requestBundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                if (!isPageAlive() || resultBundle == null) {
                    return;
                }
                long resultCode = resultBundle.getLong("code");
                String resultMsg = resultBundle.getString("msg");
                if (resultCode == 2000000) {
                    updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    accountList = resultBundle.getParcelableArrayList("key_bundle_result");

                    if (getAccountList(SearchPublicAccountByNameFragment.this).size() > 0 ) {
                        ThreadPools.postToMain(new SearchPublicAccountUpdateRunnable(SearchPublicAccountByNameFragment.this));
                    }
                }
            }
        });
    }

    /**
     * Both reply callbacks use this check so they do not touch a fragment that is no longer
     * attached.
     */
    public final boolean isPageAlive() {
        return isAdded() && getActivity() != null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position is used directly as the list index, which relies on the list view having no
        // header rows and on accountList matching the adapter's contents.
        bundle.putLong("key_public_account_id", accountList.get(position).paId);
        startFragment(GamePublicAccountInfoFragment.class, bundle);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the search field is handled: gaining focus opens the keyboard for it and losing
        // focus closes it.
        switch (view.getId()) {
            case R.id.etSearch:
                if (hasFocus) {
                    DisplayUtils.showKeyboard(getActivity(), view);
                } else {
                    DisplayUtils.hideKeyboardFromWindow(getActivity(), view.getWindowToken());
                }
                break;
        }
    }
}
