/*
 * Looks up a user by the numeric ID typed into a search field and opens that user's home page when
 * one is found. onCreateView builds the view once and wires the back and search buttons to
 * onClick, plus a text watcher, an editor action listener and a retry listener. search checks the
 * input and sends a request of type 41000 to the friend search path with caching off.
 * onRequestFinished and onRequestError handle the answer: the first routes to the home page or
 * shows the empty state, the second shows the empty or error state. The keyboard is shown on
 * resume when the field takes focus and hidden on pause.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ActivityRouter;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.NewFriendSearchRetryClickListener;
import unnamed.NewFriendSearchEditorActionListener;
import unnamed.NewFriendSearchTextWatcher;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.StatManager;

/**
 * 按ID搜索朋友
 */
public class FriendSearchNewFriendFragment extends IMFragmentWrapper implements View.OnClickListener,
        RequestManager.RequestListener {

    /**
     * Created in onCreateView. onResume, onPause and search all use it, so they rely on the view
     * having been built first.
     */
    private ClearEditText searchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across view recreation, so the listeners are attached only once.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_friend_search_new_friend, null);

            View backView = contentView.findViewById(R.id.btnBack);
            backView.setOnClickListener(this);

            // input search condition
            searchEditText = (ClearEditText) contentView.findViewById(R.id.etSearch);
            searchEditText.setHint(R.string.friend_search_input_hint);
            // The keyboard is numeric, but search still parses the text. Input that is not a
            // number therefore ends in the empty result.
            searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The keyboard's action key becomes Search. Its press goes to
            // NewFriendSearchEditorActionListener.
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.addTextChangedListener(new NewFriendSearchTextWatcher(this));
            searchEditText.setOnEditorActionListener(new NewFriendSearchEditorActionListener(this));

            // search button
            View searchButton = contentView.findViewById(R.id.btnSearch);
            searchButton.setOnClickListener(this);

            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            this.setStateView(stateView);
            // 搜索发生错误时，设置的重试按钮的点击监听事件
            stateView.setErrorClickListener(new NewFriendSearchRetryClickListener(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestFocus returns true only when the field took focus. The keyboard is shown only in
        // that case.
        if (searchEditText.requestFocus()) {
            ToastUtil.showSoftKeyboard(app);
        }
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before super.onPause, while the view is still in the foreground.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSearch:
                // 执行查询
                search();
                // 隐藏键盘
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    // Static accessors used by the editor and text listeners.
    public static void doSearch(FriendSearchNewFriendFragment fragment) {
        fragment.search();
    }

    /**
     * Hides the previous empty or error result.
     */
    public static void clearSearchResult(FriendSearchNewFriendFragment fragment) {
        // Switching to CONTENT removes the empty or error view left by the last search.
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
    }

    /**
     * 按输入的ID搜索用户
     */
    private void search() {
        String username = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showEmptyResult();
        } else {
            // Fewer than five characters counts as not found, and no request is sent. For example,
            // "1234" shows the empty result, while "12345" is sent.
            if (username.length() < 5) {
                showEmptyResult();
            } else {
                long ucid;
                try {
                    // Long.valueOf throws NumberFormatException for non-digits or for numbers
                    // beyond the long range, such as a 20-digit entry. The catch turns that into
                    // the empty result.
                    ucid = Long.valueOf(username);
                } catch (Exception e) {
                    Logger.error(e);
                    showEmptyResult();
                    return;
                }

                // The loading view goes up before sending. Both callbacks dismiss it for type
                // 41000.
                showLoading(R.string.friend_search_loading_tips, true);
                GameRequestManager requestManager = GameRequestManager.getInstance();
                // 41000 is the request type that both callbacks switch on.
                Request req = new Request(41000);
                req.setRequestPath("/api/friend.basic.search");
                // Both caches are off, so each search goes to the server and never returns an
                // older answer.
                req.setMemoryCacheEnabled(false); // disable memory cache
                req.setDataCacheEnabled(false); // disable disk cache
                req.put("ucid", ucid);
                requestManager.sendRequest(req, this);
            }
        }
    }

    private void showEmptyResult() {
        updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.friend_search_not_found), R.drawable.iv_search_non_result);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // An answer that arrives after the view is gone or the fragment is detached is ignored.
        if (contentView == null || !isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case 41000:
                dismissLoading();
                // The class loader must be set before getParcelable, so the bundle can rebuild
                // BaseUserInfo.
                resultData.setClassLoader(BaseUserInfo.class.getClassLoader());
                BaseUserInfo baseUserInfo = resultData.getParcelable("search_result");
                // A missing result or a ucid of 0 or less counts as not found.
                if (baseUserInfo != null && baseUserInfo.getUcid() > 0) {
                    ActivityRouter.openHomePage(baseUserInfo.getUcid(), 1, null, null);
                    AccountState.getInstance().getAccountInfo();
                    int myUcid = UserSession.getUcid();
                    // Only the stat event differs: "detail_myhome" when the result is the
                    // signed-in user, "detail_homepage" otherwise. The home page opens in both
                    // cases.
                    if (baseUserInfo.ucid == myUcid) {
                        StatManager.getInstance().recordEventFull("detail_myhome", "imtjhy_yjg", "", "");
                    } else {
                        StatManager.getInstance().recordEventFull("detail_homepage", "imtjhy_yjg", "", "");
                    }

                } else {
                    showEmptyResult();
                }
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int requestType, String message) {
        switch (request.getRequestType()) {
            case 41000:
                dismissLoading();
                // A requestType of 1 shows the error state, whose retry listener was set in
                // onCreateView. Any other failure is shown as not found.
                if (requestType == 1) {
                    updateStateView(NGStateView.ViewState.ERROR, null, 0);
                } else {
                    showEmptyResult();
                }
                break;
        }
    }
}
