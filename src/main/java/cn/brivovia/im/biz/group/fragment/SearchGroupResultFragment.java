/*
 * Shows the results of a group search. It starts from the keyword passed in its arguments and lets
 * the user search again from its own input. Keyword searches go through GroupDataManager with the
 * last known longitude and latitude, which onStart refreshes from a location_fetch message.
 * Results fill SearchGroupAdapter; an empty list shows a tips area with a create-group link, and
 * failures are mapped by status code to a general state with or without a retry button. Digit-only
 * keys instead send an id request whose reply goes to SearchGroupResultRequestCallback. Tapping a
 * row opens GroupInfoSimpleFragment, and a join-success notification closes the page.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.DisplayUtils;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GroupDataManager;
import unnamed.SearchGroupAdapter;
import unnamed.SearchGroupResultClickListener;
import unnamed.SearchGroupResultEditorActionListener;
import unnamed.SearchGroupResultRequestCallback;
import unnamed.CreateGroupClickListener;
import unnamed.StatManager;
import unnamed.ToastUtil;

@RegisterNotifications({"im_joind_group_success"})
public class SearchGroupResultFragment extends IMFragmentWrapper implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, INotify {
    private EditText searchInput;
    ListView resultList;
    // Created once with the view and kept in a field, so later keyword callbacks can replace its
    // groups list.
    SearchGroupAdapter adapter;
    LinearLayout tipsLayout;
    TextView createGroupView;
    // 99999.0 marks coordinates that have not been fetched; the stat call in the keyword callback
    // reports "n" when either coordinate still holds it. The first search from onCreateView runs
    // before onStart, so it is sent with these values unless an earlier start has already filled
    // them.
    double longitude = 99999.0;
    double latitude = 99999.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_search_by_game_name, container, false);

            tipsLayout = (LinearLayout) contentView.findViewById(R.id.layout_tips);
            createGroupView = (TextView) contentView.findViewById(R.id.tv_create);

            // Built with the hosting activity, so it depends on getActivity() being non-null
            // during onCreateView.
            adapter = new SearchGroupAdapter(getActivity());
            resultList = (ListView) findViewSafe(R.id.lv_search_recommend);
            resultList.setAdapter(adapter);
            resultList.setOnItemClickListener(this);

            searchInput = (ClearEditText) findViewSafe(R.id.etSearch);
            searchInput.setOnEditorActionListener(new SearchGroupResultEditorActionListener(this));
            findViewSafe(R.id.btnSearch).setOnClickListener(this);
            findViewSafe(R.id.btnBack).setOnClickListener(this);

            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(stateView);

            // A missing or empty keyword pops the page without searching; otherwise the keyword is
            // put into the input and searched at once, so the page opens in LOADING.
            String keyword = getBundleArguments().getString("keyword");
            if (TextUtils.isEmpty(keyword)) {
                //参数错误
                popIfForeground();
            } else {
                searchInput.setText(keyword);
                searchByKeyword(keyword);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = new Bundle();
        // 1000 * 60 * 60 * 24 is 86,400,000 milliseconds, which is one day; the product fits in an
        // int and is widened to long for expired_time.
        bundle.putLong("expired_time", 1000 * 60 * 60 * 24);
        sendMessageForResult("location_fetch", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The class loader must be set before getParcelable so LocationInfo can be
                // unparcelled; a null location keeps the previous coordinates, which start as the
                // 99999.0 markers.
                bundle.setClassLoader(LocationInfo.class.getClassLoader());
                LocationInfo locationInfo = bundle.getParcelable("location_info");
                if (locationInfo != null) {
                    longitude = locationInfo.getLng();
                    latitude = locationInfo.getLat();
                }
            }
        });
    }

    @Override
    public void onPause() {
        DisplayUtils.hideKeyboardFromWindow(getActivity(), searchInput.getWindowToken());
        super.onPause();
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
                tipsLayout.setVisibility(View.GONE);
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
        if (notification.mId.equals("im_joind_group_success")) {
            popIfForeground();
        }
    }

    /**
     * 多种方式查询圈子
     */
    private void search(final String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(R.string.input_cannot_be_null);
            return;
        }

        StatManager.getInstance().recordEvent("btn_searchgrp", "imssq_all", key);
        if (TextUtils.isDigitsOnly(key)) {
            //根据 new id 搜索
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
            final long imId;
            try {
                imId = Long.parseLong(key);
                //空id不搜索
                if (imId == 0) {
                    return;
                }
            } catch (Exception e) {
                // A digit string that overflows a long ends here with the search notice and no
                // retry button, because isResultEmpty is true.
                showErrorState(app.getString(R.string.group_search_notice), true);
                return;
            }

            DisplayUtils.hideKeyboardFromWindow(getActivity(), searchInput.getWindowToken());
            //按圈子id请求搜索
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupSearchRequest(imId), new SearchGroupResultRequestCallback(this, imId));
        } else {
            //根据带汉字的关键字搜索
            searchByKeyword(key);
        }
    }

    /**
     * 显示错误状态
     */
    private void showErrorState(String title, boolean isResultEmpty) {
        // Switches to GENERAL with the title and no image, then configures the state view: true
        // hides the retry button and clears the click listener, false sets the error image, the
        // retry text and a retry listener. Nothing else happens when no state view has been
        // registered.
        updateStateView(NGStateView.ViewState.GENERAL, title, 0);
        if (stateView != null) {
            if (isResultEmpty) {
                stateView.setRetryButtonVisibility(View.GONE);
                stateView.setGeneralClickListener((View.OnClickListener) null);
            } else if (stateView != null) {
                //init and reset
                stateView.setGeneralImageRes(R.drawable.ng_sv__bg_error_normal);
                stateView.updateRetryText(app.getString(R.string.ng_error_to_retry));
                stateView.setRetryButtonVisibility(View.VISIBLE);
                stateView.setGeneralClickListener(new SearchGroupResultClickListener(this));
            }
        }
    }

    // Static entry point to the private showErrorState; the keyword callback also routes its
    // failures through it.
    public static void showErrorMessage(SearchGroupResultFragment fragment, String title, boolean isResultEmpty) {
        fragment.showErrorState(title, isResultEmpty);
    }

    /**
     * 根据关键字搜索
     */
    private void searchByKeyword(final String key) {
        // Repeats the emptiness check from search, because onCreateView calls this method
        // directly.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(R.string.input_cannot_be_null);
            return;
        }
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        StatManager.getInstance().recordEvent("btn_searchgrp", "imssq_all", key);
        // Each keyword search records two stat events: one with the key and one without.
        StatManager.getInstance().recordEvent("arearequest", "imssq_all");

        DisplayUtils.hideKeyboardFromWindow(getActivity(), searchInput.getWindowToken());

        // The fixed first argument 1, the key and the coordinates are read at call time, so a
        // location update that arrives later does not change a request already sent.
        GroupDataManager.getInstance().searchGroup(1, key, longitude, latitude, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A reply that arrives after the fragment is detached is dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }
                /******** 界面状态 ********/
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                bundle.setClassLoader(SearchGroupInfo.class.getClassLoader());
                List<SearchGroupInfo> list = bundle.getParcelableArrayList("list");

                /******** 搜索到结果处理 ********/
                if (list == null) {
                    resultList.setVisibility(View.GONE);
                    //接口返回的结果列表为null
                    long status = bundle.getLong("status");

                    // Each listed status maps to a message and to whether retry is offered: the
                    // codes 5004245 and 5000004 and the default case offer retry, while 5000014
                    // and 5004206 do not.
                    if (status == 5004245L) {
                        //搜索接口调用频繁
                        showErrorMessage(SearchGroupResultFragment.this, app.getString(R.string.group_search_too_often_frequent_warning), false);
                    } else if (status == 5000014L) {
                        //登录状态变化
                        showErrorMessage(SearchGroupResultFragment.this, app.getString(R.string.group_search_login_state_invalid), true);
                    } else if (status == 5000004L) {
                        showErrorMessage(SearchGroupResultFragment.this, app.getString(R.string.group_search_content_too_long), false);
                    } else if (status == 5004206L) {
                        showErrorMessage(SearchGroupResultFragment.this, app.getString(R.string.group_search_notice), true);
                    } else if (status == 1L) {
                        showErrorMessage(SearchGroupResultFragment.this, app.getString(R.string.ng_error_title), false);
                        // Status 1 returns before the toast lookup below, so it shows only the
                        // general error title.
                        return;
                    } else {
                        StatManager.getInstance().recordEvent("searchgrp_n", "imssqjg_all", "n");
                        showErrorMessage(SearchGroupResultFragment.this, app.getString(R.string.server_is_busy_retry_later), false);
                    }

                    // After the state is set, ErrorMessages turns the status, narrowed to int, and
                    // the msgs string into an optional toast; an empty result shows no toast.
                    String errMsg = ErrorMessages.getErrorMessage((int) status, bundle.getString("msgs"));
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtil.showToast(errMsg, R.drawable.toast_icon_sigh, 0);
                    }
                } else {
                    /******** ListView展现搜索结果  ********/
                    if (list.size() == 0) {
                        // An empty but non-null list counts as no match: the list is hidden and
                        // the tips with the create-group link are shown instead.
                        StatManager.getInstance().recordEvent("searchgrp_n", "imssqjg_all", "n");
                        //空结果
                        resultList.setVisibility(View.GONE);
                        tipsLayout.setVisibility(View.VISIBLE);
                        createGroupView.setOnClickListener(new CreateGroupClickListener(SearchGroupResultFragment.this));

                    } else {
                        tipsLayout.setVisibility(View.GONE);
                        // The stat call reports whether coordinates were known ("n" if either is
                        // still 99999.0) and whether the first result has a positive distance; for
                        // example, longitude 116.4, latitude 39.9 and a first distance of 1200
                        // give "y", "y".
                        int result = 0;
                        if (list.get(0).getDistance() > 0) {
                            result = 1;
                        }
                        StatManager.getInstance().recordEventFull("searchgamegrp_y", "imssqjg_all", (longitude == 99999.0 || latitude == 99999.0) ? "n" : "y", result == 1 ? "y" : "n");

                        // 更新列表显示结果
                        SearchGroupAdapter adapter = SearchGroupResultFragment.this.adapter;
                        if (list != null) {
                            // The adapter's groups list is replaced outright rather than appended
                            // to, and notifyDataSetChanged redraws the rows.
                            adapter.groups = list;
                        } else {
                            adapter.groups = Collections.emptyList();
                        }
                        adapter.notifyDataSetChanged();

                        resultList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // This accessor and the five below it all return the same app field.
    public static BrivoViaClientApplication getClientApplication(SearchGroupResultFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getAppInstance(SearchGroupResultFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getApplicationRef(SearchGroupResultFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getBrivoViaApplication(SearchGroupResultFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getGameApplication(SearchGroupResultFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getFragmentApplication(SearchGroupResultFragment fragment) {
        return fragment.app;
    }

    // Static accessors that give code holding a fragment reference the private input and the
    // private search method.
    public static EditText getSearchInput(SearchGroupResultFragment fragment) {
        return fragment.searchInput;
    }

    public static void triggerSearch(SearchGroupResultFragment fragment, String key) {
        fragment.search(key);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is narrowed to int, and only a positive value opens the detail page; a row
        // whose id is 0 or negative does nothing.
        int groupId = (int) parent.getItemIdAtPosition(position);
        if (groupId > 0) {
            Bundle bundle = new Bundle();
            // The detail page receives the id as a long, type 1, guildId 0 and a StatInfo that
            // records the page action.
            bundle.putLong("groupId", groupId);
            bundle.putInt("type", 1);
            bundle.putLong("guildId", 0L);

            StatInfo statInfo = new StatInfo();
            statInfo.action = "pg_imgrpidx";
            statInfo.a1 = "imczq_yjg";
            bundle.putParcelable("stat_info", statInfo);
            startFragment(GroupInfoSimpleFragment.class, bundle);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the etSearch input is handled: gaining focus shows the keyboard, and losing focus
        // hides it using that view's window token.
        switch (v.getId()) {
            case R.id.etSearch:
                //查询框焦点改变时的处理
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
