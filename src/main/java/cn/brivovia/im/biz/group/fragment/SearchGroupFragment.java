/*
 * Lets the user look up a group either by a numeric id or by a text keyword, and requests
 * recommended entries when the view is first built. A tap on the search button reaches search,
 * which sends digit-only keys to an id lookup as a framework message and hands any other key to
 * SearchGroupResultFragment. The reply to the id lookup is mapped onto states of the NGStateView
 * registered in onCreateView. Static accessors give code outside the class the private input, the
 * recommendation views and search. A join-success notification closes the page.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.LineBreakLayout;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.DisplayUtils;
import unnamed.GameRequestManager;
import unnamed.GroupRequests;
import unnamed.SearchGroupRetryClickListener;
import unnamed.SearchGroupEditorActionListener;
import unnamed.SearchGroupRecommendRequestCallback;
import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * 搜索圈子页面
 */
@RegisterNotifications({"im_joind_group_success"})
public class SearchGroupFragment extends IMFragmentWrapper implements View.OnClickListener, View.OnFocusChangeListener, INotify {
    private ImageButton searchButton;
    // Cast from a ClearEditText in onCreateView; read by onClick and exposed through
    // getSearchInput.
    private EditText searchInput;
    /**
     * 默认显示标题
     */
    private View recommendTitle;
    /**
     * 默认推荐的容器
     */
    private ScrollView recommendScrollView;
    /**
     * 默认推荐的内容区域
     */
    private LineBreakLayout recommendLayout;
    // Only written and read through the static setRecommendItemView and getRecommendItemView
    // accessors; nothing else in the fragment uses it.
    private View recommendItemView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up and the recommendation request is sent only while contentView is
        // still null, so a later onCreateView on the same fragment reuses the existing views and
        // does not request again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_search, null);

            recommendTitle = findViewSafe(R.id.tv_search_recommend);
            recommendScrollView = (ScrollView) findViewSafe(R.id.fl_search_recommend);
            recommendLayout = (LineBreakLayout) findViewSafe(R.id.lv_search_recommend);

            searchButton = (ImageButton) findViewSafe(R.id.btnSearch);
            // The layout must declare etSearch as a ClearEditText, or this cast throws
            // ClassCastException.
            searchInput = (ClearEditText) findViewSafe(R.id.etSearch);

            searchInput.setHint(R.string.group_search_input_hint);

            searchButton.setOnClickListener(this);
            searchInput.setOnEditorActionListener(new SearchGroupEditorActionListener(this));
            findViewSafe(R.id.btnBack).setOnClickListener(this);

            // Registering the state view here comes before the first updateStateView call, so
            // every LOADING, ERROR, EMPTY and CONTENT switch in this class lands on this
            // container; its error click goes to a retry listener built with this fragment.
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(stateView);
            stateView.setErrorClickListener(new SearchGroupRetryClickListener(this));

            // The page stays in LOADING while the recommendation request below is out.
            updateStateView(NGStateView.ViewState.LOADING, null, 0);

            //加载热门搜索的圈子
            SearchGroupRecommendRequestCallback callback = new SearchGroupRecommendRequestCallback(this);
            // The result goes to SearchGroupRecommendRequestCallback, which holds a reference to
            // this fragment.
            GameRequestManager.getInstance().sendRequest(GroupRequests.getRecommendedGameList(), callback);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                //返回
                onBackPressed();
                break;
            case R.id.btnSearch:
                //搜索圈子
                String key = searchInput.getText().toString().trim();
                search(key);
                break;
            default:
                break;
        }
    }

    /**
     * 检测到加入圈子后自动销毁搜索圈子的页面
     */
    @Override
    public void onNotify(Notification notification) {
        // Only the join-success id named in the class annotation is checked, and the page is
        // popped only if it is in the foreground.
        if (notification.mId.equals("im_joind_group_success")) {
            popIfForeground();
        }
    }

    /**
     * 多种方式查询圈子
     */
    private void search(final String key) {
        // Empty keys stop here with a toast, so the stat event below is recorded only for
        // non-empty keys, whichever branch they take next.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(R.string.input_cannot_be_null);
            return;
        }

        StatManager.getInstance().recordEvent("btn_searchgrp", "imssq_all", key);

        // Digit-only keys go to the id lookup; for example "12345" parses to 12345 and is sent as
        // groupId, while "abc" falls through to the keyword branch.
        if (TextUtils.isDigitsOnly(key)) {
            //根据 new id 搜索
            final long imId;
            // A digit-only string too long for a long, such as twenty nines, makes parseLong
            // throw, and the catch shows the search notice instead of sending anything.
            try {
                imId = Long.parseLong(key);
                //空id不搜索
                if (imId == 0) {
                    // A key of only zeros, such as "000", parses to 0 and returns with no message
                    // and no state change.
                    return;
                }
            } catch (Exception e) {
                //展示提示信息
                showEmptyNotice(app.getString(R.string.group_search_notice));
                return;
            }

            // The keyboard is hidden and LOADING is shown before the message goes out, so the
            // state view covers the wait for the reply.
            DisplayUtils.hideKeyboardFromWindow(getActivity(), searchInput.getWindowToken());
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", imId);
            // The lookup is sent as the framework message im_search_group_by_group_id with the id
            // under groupId, and its reply comes back through the anonymous IResultListener.
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_search_group_by_group_id", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    //页面已经不在前台， 不进行结果处理
                    if (bundle != null && isAdded()) {
                        // A type of 1 shows the plain ERROR state, whose click goes to the retry
                        // listener set in onCreateView.
                        int type = bundle.getInt("type");

                        if (type == 1) {
                            updateStateView(NGStateView.ViewState.ERROR, null, 0);
                        } else {
                            // A non-empty failure message from the reply takes priority over the
                            // status code and is shown as an EMPTY state with the error image.
                            String failedErrMsg = bundle.getString("result_failed_error_msg");
                            if (!TextUtils.isEmpty(failedErrMsg)) {
                                //显示接口返回的错误提示
                                updateStateView(NGStateView.ViewState.EMPTY, failedErrMsg, R.drawable.ng_sv__bg_error_normal);
                            } else {
                                long status = bundle.getLong("resultCode");
                                // CONTENT is set first, so the branch that opens the group page
                                // leaves the page in content state; every other branch below
                                // replaces it with its own ERROR or EMPTY state.
                                updateStateView(NGStateView.ViewState.CONTENT, null, 0);

                                // Only status 2000000 records the stat key and calls
                                // startGroupInfo with imId; each of the other listed codes maps to
                                // a fixed string resource.
                                if (status == 2000000L) {
                                    //跳转到圈子详情页去
                                    StatManager.getInstance().recordStatKey("pg_imgrpidx`imczq_yjg``");
                                    startGroupInfo(imId);
                                } else if (status == 5004245L) {
                                    updateStateView(NGStateView.ViewState.ERROR, app.getString(R.string.group_search_too_often_frequent_warning), R.drawable.ng_sv__bg_error_normal);
                                } else if (status == 5000014L) {
                                    //登录状态变化
                                    updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.group_search_login_state_invalid), R.drawable.ng_sv__bg_error_normal);
                                } else if (status == 5000004L) {
                                    updateStateView(NGStateView.ViewState.ERROR, app.getString(R.string.group_search_content_too_long), R.drawable.ng_sv__bg_error_normal);
                                } else if (status == 5004206L) {
                                    showEmptyNotice(app.getString(R.string.group_search_notice));
                                } else {
                                    // Any status not listed above records searchgrp_n with "y" and
                                    // shows the server-busy error.
                                    StatManager.getInstance().recordEvent("searchgrp_n", "imssqjg_all", "y");
                                    updateStateView(NGStateView.ViewState.ERROR, app.getString(R.string.server_is_busy_retry_later), R.drawable.ng_sv__bg_error_normal);
                                }
                            }
                        }
                    }
                }
            });

        } else if (!TextUtils.isEmpty(key)) {
            //根据带汉字的关键字搜索
            Bundle args = new Bundle();
            args.putString("keyword", key);
            // Keys containing any non-digit character are passed under keyword, and
            // SearchGroupResultFragment runs the keyword search itself when its view is built.
            startFragment(SearchGroupResultFragment.class, args);
        }
    }

    // Used by the parse-failure path and by status 5004206; this EMPTY state uses the no-result
    // image rather than the error image used by the other states.
    final void showEmptyNotice(String emptyNotice) {
        updateStateView(NGStateView.ViewState.EMPTY, emptyNotice, R.drawable.iv_search_non_result);
    }

    // Returns its argument, so a caller can store the view and use it in the same expression.
    public static View setRecommendItemView(SearchGroupFragment fragment, View view) {
        fragment.recommendItemView = view;
        return view;
    }

    public static EditText getSearchInput(SearchGroupFragment fragment) {
        return fragment.searchInput;
    }

    public static void triggerSearch(SearchGroupFragment fragment, String key) {
        fragment.search(key);
    }

    // Shows or hides the title, the scroll container and the inner layout together so they always
    // match; the fields are null until onCreateView has run.
    public static void setRecommendVisible(SearchGroupFragment fragment, boolean visible) {
        if (visible) {
            fragment.recommendTitle.setVisibility(View.VISIBLE);
            fragment.recommendScrollView.setVisibility(View.VISIBLE);
            fragment.recommendLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.recommendTitle.setVisibility(View.GONE);
            fragment.recommendScrollView.setVisibility(View.GONE);
            fragment.recommendLayout.setVisibility(View.GONE);
        }
    }

    public static View getRecommendItemView(SearchGroupFragment fragment) {
        return fragment.recommendItemView;
    }

    public static LineBreakLayout getRecommendLayout(SearchGroupFragment fragment) {
        return fragment.recommendLayout;
    }

    @Override
    public void onResume() {
        // Focusability is restored on every resume, before the base class's onResume runs.
        searchInput.setFocusable(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        //在fragment切换时隐藏
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the etSearch input is handled: gaining focus shows the keyboard for it, and losing
        // focus hides it using that view's window token.
        switch (v.getId()) {
            case R.id.etSearch:
                if (hasFocus) {
                    DisplayUtils.showKeyboard(getActivity(), v);
                } else {
                    DisplayUtils.hideKeyboardFromWindow(getActivity(), v.getWindowToken());
                }
                break;
            default:
                break;
        }
    }
}
