/*
 * Searches for chat groups matching starName and lists them, lets the user open or join a group,
 * and searches again when a group or account notification arrives. onCreateView inflates the
 * layout once, reads a cached location into longitude and latitude, and calls loadStarGroups,
 * which runs searchGroups. searchGroups builds a fresh adapter and sends an im_group_search
 * message. Its reply fills the list, shows the empty-result tips, or shows an error state. A join
 * tap sets the shared joinAllowed flag to false so a second join cannot start, and
 * checkGroupJoinState and joinGroup set it back on the paths they finish. The class also serves as
 * a WebPageHost and Cancellable, answering title, URL and scroll queries from its fields and the
 * list's scroll position.
 */
package cn.brivovia.sns.user.star;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.Cancellable;
import unnamed.ErrorMessages;
import unnamed.SearchGroupRecyclerAdapter;
import unnamed.SpinningDialog;
import unnamed.StarGroupCreateSubmitTask;
import unnamed.StarGroupInfoOpenTask;
import unnamed.StarGroupListActionClickListener;
import unnamed.StarGroupListRefreshClickListener;
import unnamed.StarGroupListReloadClickListener;
import unnamed.StarGroupCreateTipClickListener;
import unnamed.StarGroupSearchResultTask;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;
import android.support.v4.view.ViewCompat;
import unnamed.WebPageHost;

/**
 * onNotify compares against these same six ids, so a new id must be added in both places before it
 * triggers a reload.
 */
@RegisterNotifications(value = {"im_group_created", "im_joind_group_success", "im_group_quit_group_success", "base_biz_account_status_change", "im_group_summary_update", "pollen_create_group_and_update_group_logo"})
public class StarGroupListFragment extends BaseFragmentWrapper implements SearchGroupRecyclerAdapter.OnJoinClickListener, SearchGroupRecyclerAdapter.OnGroupItemClickListener, WebPageHost, Cancellable {
    // Assigned on every searchGroups call. refreshEmptyLayout, reloadPage and isCancelled
    // dereference it, so they need a search to have started first.
    RecyclerView recyclerView;
    // Replaced by a new instance on each search, so an earlier list and its joined flags are
    // dropped when the search runs again.
    SearchGroupRecyclerAdapter adapter;
    // Not assigned here; getOriginalUrl hands it back unchanged.
    public String subtitle;
    // The search keyword, set from outside. When it is null or empty, loadStarGroups does nothing
    // and the state view keeps whatever it showed before.
    public String starName;
    LinearLayout tipsLayout;
    TextView createTextView;
    private String title;
    @Override
    public Class getHostActivity() {
        return cn.brivovia.gamemanager.BrivoviaBizActivity.class;
    }

    /************************************************* Tab *************************************************/
    private BaseTabFragment tabFragment;
    @Override
    public final void attachTabFragment(BaseTabFragment fragment) {
        tabFragment = fragment;
    }
    // Stays 99999, like latitude below, unless onCreateView finds a cached location; both values
    // go out with every search request.
    private double longitude = 99999;
    private double latitude = 99999;
    // Guards against overlapping joins. onJoinClick clears it, and the membership and join
    // callbacks set it back; onCreateView also resets it.
    boolean joinAllowed = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view recreation, so the layout, the location lookup and the first
        // search run only once per fragment instance.
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.star_group_list_fragment, container, false);
            tipsLayout = (LinearLayout) contentView.findViewById(R.id.layout_tips);
            //获取住所城市缓存
            Bundle args = new Bundle();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day, sent as expired_time with the
            // synchronous location_cache_fetch request.
            args.putLong("expired_time", 24 * 60 * 60 * 1000);
            Bundle bundle = sendMessageSync("location_cache_fetch", args);
            if (bundle != null) {
                LocationInfo info = bundle.getParcelable("bundle_location_cache");
                if(info != null) {
                    longitude = info.getLng();
                    latitude = info.getLat();
                }
            }
            loadStarGroups();
        }
        // Reset on every view creation, so a join that never reached a callback cannot block joins
        // on later visits.
        joinAllowed = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    private void loadStarGroups() {
        // Uses tipsLayout, which onCreateView sets, so calling it before the view exists with a
        // non-empty starName would fail.
        if(!TextUtils.isEmpty(starName)) {
            tipsLayout.setVisibility(View.GONE);
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
            searchGroups(starName);
        }


    }
    // Sets up the list and its adapter, then fires the search. Results arrive asynchronously
    // through the listener below.
    private void searchGroups(String content) {
        if(!TextUtils.isEmpty(content)) {
            createTextView = (TextView) contentView.findViewById(R.id.tv_create);
            View headerView = View.inflate(getActivity(), R.layout.star_group_list_header_view, null);
            // The header is a separate view that only receives the action click listener; it holds
            // no group data.
            headerView.setOnClickListener(new StarGroupListActionClickListener(StarGroupListFragment.this));
            // 绑定数据
            adapter = new SearchGroupRecyclerAdapter(getActivity());
            adapter.showJoinButton = true;
            adapter.joinListener = this;
            adapter.itemClickListener = this;
            adapter.headerView = headerView;
            // Announces the header as item 0 before any groups arrive.
            adapter.notifyItemInserted(0);
            recyclerView = (RecyclerView) findViewSafe(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);
            // The state view must be set here because updateStateView and showSearchError both act
            // on it.
            setStateView((NGStateView) findViewSafe(R.id.special_container));


            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            bundle.putString("keyword", content);
            bundle.putDouble("bundle_longitude", longitude);
            bundle.putDouble("bundle_latitude", latitude);
            sendMessageForResult("im_group_search", bundle, new IResultListener() {
                @Override
                public void onResult(final Bundle bundle) {
                    // The reply can arrive after the fragment is detached; returning here avoids
                    // touching views that are gone.
                    if (!isAdded()) {
                        return;
                    }
                    updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    // The class loader must be set before getParcelableArrayList, or the
                    // SearchGroupInfo items cannot be unparcelled.
                    bundle.setClassLoader(SearchGroupInfo.class.getClassLoader());
                    ArrayList<SearchGroupInfo> groups = bundle.getParcelableArrayList("list");
                    if (groups == null) {
                        recyclerView.setVisibility(View.GONE);
                        //请求错误！
                        long status = bundle.getLong("status");
                        // A null list means the request failed. Each listed status picks a message
                        // string; 5000014 and 5004206 also hide the retry button, and any unlisted
                        // status falls back to server_is_busy_retry_later with retry shown.
                        if (status == 5004245L) {
                            showSearchError(app.getString(R.string.group_search_too_often_frequent_warning), false);
                        } else if (status == 5000014L) {
                            showSearchError(app.getString(R.string.group_search_login_state_invalid), true);
                        } else if (status == 5000004L) {
                            showSearchError(app.getString(R.string.group_search_content_too_long), false);
                        } else if (status == 5004206L) {
                            showSearchError(app.getString(R.string.group_search_notice), true);
                        } else if (status == 1) {
                            showSearchError(app.getString(R.string.ng_error_title), false);
                            // Status 1 returns right after showing the generic error title, so no
                            // toast follows it.
                            return;
                        } else {
                            showSearchError(app.getString(R.string.server_is_busy_retry_later), false);
                        }
                        // After the state view change, a toast is also shown whenever
                        // ErrorMessages yields non-empty text for the status and the msgs string.
                        String goodMsg = ErrorMessages.getErrorMessage((int) status, bundle.getString("msgs"));
                        if (!TextUtils.isEmpty(goodMsg)) {
                            ToastUtil.showToast(goodMsg, R.drawable.toast_icon_sigh, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // An empty result hides the list and shows the tips layout, and tapping
                        // the create link then goes through StarGroupCreateTipClickListener.
                        if (groups.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            tipsLayout.setVisibility(View.VISIBLE);
                            createTextView.setOnClickListener(new StarGroupCreateTipClickListener(StarGroupListFragment.this));
                        } else {
                            tipsLayout.setVisibility(View.GONE);
                            if (groups != null) {
                                adapter.groups = groups;
                            } else {
                                adapter.groups = Collections.emptyList();
                            }
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }

    /**
     * Shows the search error; the retry button is hidden when retrying cannot help.
     */
    private void showSearchError(String message, boolean hideRetry) {
        updateStateView(NGStateView.ViewState.ERROR, message, 0);
        // stateView is read after updateStateView; if it is null, only the state change applies
        // and the retry settings are skipped.
        NGStateView view = stateView;
        if (view != null) {
            if (hideRetry) {
                view.setRetryButtonVisibility(View.GONE);
                view.setErrorClickListener(null);
            } else {
                view.setErrorImageRes(R.drawable.ng_sv__bg_error_normal);
                view.updateRetryText(app.getString(R.string.ng_error_to_retry));
                view.setRetryButtonVisibility(View.VISIBLE);
                view.setErrorClickListener(new StarGroupListReloadClickListener(this));
                view.setErrorClickListener(new StarGroupListRefreshClickListener(this));
            }
        }
    }

    // Ids of zero or below are ignored. Otherwise the chat opens through StarGroupInfoOpenTask
    // once ChatController has a logged-in user.
    private void openGroupChat(int groupId) {
        if (groupId > 0) {
            ChatController.getInstance(getActivity()).runWhenLoggedIn(new StarGroupInfoOpenTask(StarGroupListFragment.this, groupId), null);
        }
    }

    /**
     * Join the group.
     */
    @Override
    public final void onJoinClick(SearchGroupInfo qdrGroup) {
        // Already-joined groups and taps made while another join is pending return with no effect.
        if (qdrGroup.isJoined() || !joinAllowed) {
            return;
        }
        joinAllowed = false;

        // 查询当前状态
        ChatController.getInstance(app).runWhenLoggedIn(new StarGroupSearchResultTask(this, qdrGroup), null);
    }

    /**
     * Checks whether the user is already in the group; if not, starts joining it.
     */
    public static void checkGroupJoinState(final StarGroupListFragment baseFragment, final SearchGroupInfo groupInfo) {
        // If the fragment is not added, nothing runs and joinAllowed stays false until the next
        // onCreateView.
        if (baseFragment.isAdded()) {
            final SpinningDialog spinningDialog = new SpinningDialog(baseFragment.getActivity(), baseFragment.getString(R.string.please_wait), false);
            spinningDialog.show();
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupInfo.getId());
            baseFragment.sendMessageForResult("im_group_request_check_if_in_group", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    // The dialog is dismissed in every branch, but the detached branch leaves
                    // joinAllowed unchanged.
                    if (!baseFragment.isAdded()) {
                        spinningDialog.dismiss();
                    } else if ((GroupMemberInfo) result.getParcelable("groupMemberInfo") != null) {
                        baseFragment.joinAllowed = true;
                        spinningDialog.dismiss();
                        groupInfo.setJoined(true);
                        baseFragment.adapter.notifyDataSetChanged();
                        baseFragment.openGroupChat(groupInfo.getId());
                    } else {
                        baseFragment.joinGroup(groupInfo, spinningDialog);
                    }
                }
            });
        }
    }

    private void joinGroup(final SearchGroupInfo groupInfo, final SpinningDialog spinningDialog) {
        // Permission 1 opens the verification screen, so the dialog is closed and the flag is
        // reset before leaving. For any value other than 1 or 2, the dialog is closed and
        // joinAllowed is reset without joining.
        if (groupInfo.getJoinPermission() == 1) {
            joinAllowed = true;
            spinningDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", groupInfo.getId());
            bundle.putInt("type", 1);
            startFragment(GroupJoinVerificationFragment.class, bundle);
        } else if (groupInfo.getJoinPermission() == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupInfo.getId());
            bundle.putString("reason", null);
            // The reason is sent as null. The callback resets the flag and closes the dialog
            // whatever the outcome.
            sendMessageForResult("im_group_request_apply_join_group", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    joinAllowed = true;
                    spinningDialog.dismiss();
                    // Only a true result marks the group as joined and refreshes the rows; a false
                    // or missing result leaves the list unchanged.
                    if (result.getBoolean("result")) {
                        groupInfo.setJoined(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            joinAllowed = true;
            spinningDialog.dismiss();
        }
    }

    // Opens the create-group tips screen while the stored count in brivovia_im is below 3. After
    // that it goes straight to StarGroupCreateSubmitTask once the user is logged in.
    public static void showCreateGroupTip(StarGroupListFragment baseFragment) {
        SharedPreferences preferences = baseFragment.app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);
        int showTimes = preferences.getInt("star_group_create_tip_show_times", 0);
        // The event is recorded on every call, whichever branch runs.
        StatManager.getInstance().recordEvent("btn_gotocreategrp", "mxbd_mxpage_group");
        if (showTimes < 3) {
            preferences.edit().putInt("star_group_create_tip_show_times", ++showTimes + showTimes).commit();
            Bundle newBundle = new Bundle();
            // The summary string is formatted with starName, so a null name is passed to the
            // format as-is.
            newBundle.putString("bundle_group_summary", baseFragment.app.getString(R.string.star_group_create_summary, baseFragment.starName));
            baseFragment.startFragment(StarGroupCreateTipsFragment.class, newBundle);
        } else {
            ChatController.getInstance(baseFragment.app).runWhenLoggedIn(new StarGroupCreateSubmitTask(baseFragment), null);
        }
    }
    // As a Cancellable, cancel runs the search again for starName rather than stopping anything.
    @Override
    public final void cancel() {
        searchGroups(starName);
    }
    @Override
    public String getTitle() {
        return title;
    }
    @Override
    public final void setTitleText(String title) {
        this.title = title;
    }
    @Override
    public final String getOriginalUrl() {
        return subtitle;
    }
    // Both getCurrentUrl and getWebView return null because this host has no web view.
    @Override
    public final String getCurrentUrl() {
        return null;
    }
    @Override
    public final WebViewEx getWebView() {
        return null;
    }
    // True when CommonViewHelper reports the list scrolled to its top.
    @Override
    public final boolean refreshEmptyLayout() {
        return CommonViewHelper.isListAtTop(recyclerView);
    }
    @Override
    public final void reloadPage() {
        recyclerView.scrollTo(0, 0);
    }
    // canScrollVertically with direction -1 is true when the list can still scroll up, meaning it
    // is not at the top.
    @Override
    public final boolean isCancelled() {
        return ViewCompat.canScrollVertically(recyclerView, -1);
    }
    @Override
    public void onNotify(Notification notification) {
        // Any of the six registered notifications triggers a fresh search; other ids are ignored.
        if ("im_group_created".equals(notification.mId) || "im_joind_group_success".equals(notification.mId)
                || "im_group_quit_group_success".equals(notification.mId) || "base_biz_account_status_change".equals(notification.mId)
                || "im_group_summary_update".equals(notification.mId) || "pollen_create_group_and_update_group_logo".equals(notification.mId)) {
            loadStarGroups();
        }
    }
    /**
     * 进入对应的群组聊天
     */
    @Override
    public final void onItemClick(SearchGroupInfo group) {
        openGroupChat(group.getId());
    }

    // These static helpers let outside callers that hold a fragment read starName and app and
    // trigger loadStarGroups.
    public static String getStarName(StarGroupListFragment baseFragment){
        return baseFragment.starName;
    };
    public static void reloadGroups(StarGroupListFragment baseFragment) {
        baseFragment.loadStarGroups();
    }

    public static BrivoViaClientApplication getBrivoViaApp(StarGroupListFragment baseFragment) {
        return baseFragment.app;
    }
}
