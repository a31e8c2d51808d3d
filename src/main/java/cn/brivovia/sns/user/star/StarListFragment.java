/*
 * Shows a star user's ranking page as one vertical RecyclerView backed by a StarRankDataModel. The
 * model's four sections, types 0 to 3, are fetched together in one combined request keyed by the
 * ucid from the fragment arguments. Clicks on rows, follow buttons and section titles are routed
 * by section type to a profile page, a guild page, a follow message or a ranking page. Registered
 * notifications trigger a delayed refresh, a full reload, or a reload of only the sections that
 * list a user whose follow state changed. starData is created in onCreateView, and every handler
 * that reads it needs that call to have run first.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.star.model.BlogActiveInfo;
import cn.brivovia.sns.user.star.model.BoardBaseUserInfo;
import cn.brivovia.sns.user.star.model.GuildRankInfo;
import cn.brivovia.sns.user.star.model.PostBarAdminInfo;
import cn.brivovia.sns.user.star.model.UserRankInfo;
import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;

import java.util.HashSet;
import java.util.Set;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.FollowButtonPresenter;
import unnamed.UserSession;
import unnamed.AccountManager;
import unnamed.ActivityRouter;
import unnamed.AppUtils;
import unnamed.BehaviorStat;
import unnamed.Cancellable;
import unnamed.Check;
import unnamed.CombineTask;
import unnamed.StarListRequestCallback;
import unnamed.RankLoadTask;
import unnamed.RequestParams;
import unnamed.StarListRefreshTask;
import unnamed.StarRankDataModel;
import unnamed.StarUserMembership;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.CommonViewHelper;
import android.support.v4.view.ViewCompat;
import unnamed.WebPageHost;

/**
 * 粉丝榜（榜单）页面
 */
@RegisterNotifications({
    "guild_state_change", "guild_approve_join_guild_success",
    "guild_info_setting_change", "guild_info_change",
    "guild_info_logo_change", "base_biz_account_status_change",
    "im-group-dismiss-behave",
    "sns_relationship_follow_user_state_change", "sns_relationship_blacklist_state_change"
})
public class StarListFragment extends BaseFragmentWrapper implements BoardBaseHolder.BoardItemListener, WebPageHost, Cancellable {

    // 数据模型
    private StarRankDataModel starData;
    // 列表控件
    private RecyclerView recyclerView;

    // Public so it can be assigned from outside; getOriginalUrl returns it as is, null until set.
    public String pageUrl;

    // Holds whatever setTitleText last stored; getTitle returns it, null until then.
    private String title;

    private BaseTabFragment tabFragment;

    // 供外部回调类访问数据模型
    public static StarRankDataModel getStarData(StarListFragment fragment) {
        // Static accessor that lets another class read the private model; it returns null until
        // onCreateView has built it.
        return fragment.starData;
    }

    // 供外部回调类触发重新加载
    public static void requestReload(StarListFragment fragment) {
        // Runs the same path as the first load: the state view goes to LOADING, then all four
        // sections are requested.
        fragment.reload();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, model and adapter are built only on the first call; later calls reuse
        // contentView and keep the existing model without loading again.
        if (contentView == null) {

            // Inflated with a null parent, so layout params from the container are not applied at
            // inflate time.
            contentView = inflater.inflate(R.layout.star_list_fragment, null);

            // Registered before reload() below, which calls updateStateView.
            setStateView((NGStateView) this.findViewSafe(R.id.special_container));

            // 大V的UCID
            long starUcid = getBundleArguments().getLong("ucid");

            // 数据模型
            starData = new StarRankDataModel();
            // Every later request reads the star's id from here; Bundle.getLong yields 0 when the
            // "ucid" argument is absent.
            starData.starUcid = starUcid;

            // --------------- build list view begin -----------------//
            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is given starData as its data source; later code refreshes the list by
            // changing the model and calling notifyObservers on it.
            RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), starData);
            recyclerView.setAdapter(adapter);

            // --------------- build list view end -----------------//

            reload();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final boolean isCancelled() {
        // True while the list can still scroll upward, that is, while it is not at its top; -1
        // asks about the upward direction.
        return ViewCompat.canScrollVertically(recyclerView, -1);
    }

    private void reload() {
        // The LOADING state is set before the request, so the page shows progress while the four
        // sections load.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        loadRankings();
    }

    /**
     * 加载榜单数据
     */
    private void loadRankings() {
        StarRankDataModel starData = this.starData;
        long starUcid = this.starData.starUcid;
        StarListRequestCallback listener = new StarListRequestCallback(this);
        Check.checkNotNull(listener);
        // One request for each section type 0 to 3, all for the same star ucid, each with the
        // boolean argument true.
        RequestParams[] requests = {StarRankDataModel.buildRankRequest(0, starUcid, true),
                StarRankDataModel.buildRankRequest(1, starUcid, true),
                StarRankDataModel.buildRankRequest(2, starUcid, true),
                StarRankDataModel.buildRankRequest(3, starUcid, true)};
        // CombineTask runs the four requests as one unit and hands the outcome to RankLoadTask,
        // which is given both the model and the callback.
        new CombineTask(requests).executeAsync(new RankLoadTask(starData, listener));
    }

    /**
     * 榜单粉单/成员列表项点击事件
     */
    @Override
    public final void onItemClick(Object item, int type) {
        // The type is the section's view type: 0 UserRankInfo, 1 GuildRankInfo, 2 BlogActiveInfo,
        // 3 PostBarAdminInfo. The item must be of the matching class or the cast throws, and any
        // other type is ignored.
        if (type == 0) {
            // Recorded for every user-rank row click, before the profile opens.
            StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_mxbl_mrtgrb");
            ActivityRouter.openHomePage(((UserRankInfo) item).mUcid, 17, null, null);
        } else if (type == 1) {
            long guildId = ((GuildRankInfo) item).mGuildId;
            // Only the guild id varies; the path, page key and stat tags are fixed.
            final String guildHomeUrl = UrlBuilder.buildGuildUrl("/guild/home.html", "guild_home", "ghzy_all_mrt_ghb", "", "", String.valueOf(guildId), "");
            AppUtils.switchToPage("guild_home", null, guildHomeUrl);
        } else if (type == 2) {
            BlogActiveInfo blogActiveInfo = (BlogActiveInfo) item;
            AccountManager.getInstance();
            // The stat event is recorded only when the clicked row is the signed-in user's own
            // entry; the profile opens either way.
            if (UserSession.getUcid() == blogActiveInfo.mUcid) {
                StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_mxbl_mrthyb");
            }
            ActivityRouter.openHomePage(blogActiveInfo.mUcid, 30, null, null);
        } else if (type == 3) {
            PostBarAdminInfo postBarAdminInfo = (PostBarAdminInfo) item;
            AccountManager.getInstance();
            // Same rule as the type 2 branch: the event is recorded only for the user's own row.
            if (UserSession.getUcid() == postBarAdminInfo.mUcid) {
                StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_mxbl_mrtgly");
            }
            ActivityRouter.openHomePage(postBarAdminInfo.mUcid, 31, null, null);
        }
    }

    /**
     * 关注榜单项目-点击事件
     */
    @Override
    public final void onFollowClick(final Object item, final int itemType) {
        // The cast requires a BoardBaseUserInfo. GuildRankInfo does not extend it, so this handler
        // works only for types 0, 2 and 3.
        BoardBaseUserInfo baseUserInfo = (BoardBaseUserInfo) item;
        long ucid = baseUserInfo.mUcid;
        // Stays null for any type other than 0, 2 or 3, and the event is then recorded with null.
        String followTextEx = null;
        if (itemType == 0) {
            followTextEx = FollowButtonPresenter.getStatName(((UserRankInfo) item).mFollowStatus);
        } else if (itemType == 2) {
            followTextEx = FollowButtonPresenter.getStatName(((BlogActiveInfo) item).mFollowStatus);
        } else if (itemType == 3) {
            followTextEx = FollowButtonPresenter.getStatName(((PostBarAdminInfo) item).mFollowStatus);
        }
        // Recorded before the follow request, using the status the row shows at click time.
        StatManager.getInstance().recordEventFull("btn_attention", "mxbl_mrtgrb", "y", followTextEx);

        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", ucid);
        bundle.putBoolean("ignore_login_callback", true);
        // The row's follow status changes only inside this listener, so a failed request leaves
        // the row as it was.
        getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                boolean success = bundle.getBoolean("result");
                FollowUserResult followUserResult = bundle.getParcelable("key_bundle_relationship_result");
                // Both a true result and a non-null FollowUserResult are required; otherwise
                // nothing is updated.
                if (success && followUserResult != null) {
                    // The clicked object itself is updated by its type, and then observers of
                    // starData are notified so they can redraw.
                    if (itemType == 0) {
                        ((UserRankInfo) item).setFollowStatus(followUserResult.getFollowStatus());
                    } else if (itemType == 2) {
                        ((BlogActiveInfo) item).setFollowStatus(followUserResult.getFollowStatus());
                    } else if (itemType == 3) {
                        ((PostBarAdminInfo) item).setFollowStatus(followUserResult.getFollowStatus());
                    }
                    // 通知数据变化
                    starData.notifyObservers();
                }
            }
        });
        // Runs right after the message is sent, whatever the follow result turns out to be.
        BehaviorStat.getInstance().addBehavior("star_list_mrt", "dowhat_follow");
    }

    /**
     * 跳转到榜单首页
     */
    @Override
    public final void onTitleClick(int itemType) {
        // 数据统计标识
        String dataStatFlag = null;
        // Each type picks a ranking page path and a stat flag; for example, type 2 opens
        // /star/postbar/userlist.html and records tbhyb. An unknown type opens nothing but still
        // records the event with a null flag.
        if (itemType == 0) {
            dataStatFlag = "fsgrb";
            openRankPage("/star/hall/personrank.html");
        } else if (itemType == 1) {
            dataStatFlag = "fsghb";
            openRankPage("/star/hall/guildrank.html");
        } else if (itemType == 2) {
            dataStatFlag = "tbhyb";
            openRankPage("/star/postbar/userlist.html");
        } else if (itemType == 3) {
            dataStatFlag = "tbgly";
            openRankPage("/star/postbar/managerlist.html");
        }
        // The star's ucid is recorded as text along with the flag.
        StatManager.getInstance().recordEventFull("btn_all", "mrt_all", String.valueOf(starData.starUcid), dataStatFlag);
    }

    /**
     * 通知接收器
     */
    @Override
    public void onNotify(Notification notification) {
        // Any of these five guild notifications schedules StarListRefreshTask 1500 ms later
        // instead of reloading at once; nothing is scheduled if the view has not been built.
        if ("guild_state_change".equals(notification.mId) || "guild_approve_join_guild_success".equals(notification.mId) ||
                "guild_info_logo_change".equals(notification.mId) || "guild_info_change".equals(notification.mId) ||
                "guild_info_setting_change".equals(notification.mId)) {
            if (contentView != null) {
                contentView.postDelayed(new StarListRefreshTask(this), 1500);
            }
        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            // An account status change reloads all four sections and shows the LOADING state
            // again.
            reload();
        } else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            // getLong returns 0 when targetUcid is missing, and an id that is not positive skips
            // the scan entirely.
            long ucid = notification.mBundleData.getLong("targetUcid");

            StarRankDataModel starData = this.starData;
            long starUcid = this.starData.starUcid;

            // Stays null unless the scan runs; a null or empty set means no section is reloaded.
            Set<Integer> reloadSet = null;
            if (ucid > 0) {
                reloadSet = new HashSet<Integer>();
                // Walks every row and keeps only section objects that implement
                // StarUserMembership, adding the view type of each section that lists the user;
                // the set drops repeated types.
                for (int i = 0; i < starData.getCount(); i++) {
                    Object item = starData.getItem(i);
                    if (!(item instanceof StarUserMembership)) {
                        continue;
                    }

                    if (((StarUserMembership) item).containUser(ucid)) {
                        reloadSet.add(starData.getItemViewType(i));
                    }
                }
            }

            // Example: if the user appears in the type 0 and type 2 sections, the set is {0, 2}
            // and loadRankPages refreshes both; a set of {3} goes to loadRankPage for that type
            // alone.
            if (reloadSet != null && !reloadSet.isEmpty()) {
                if (reloadSet.size() == 1) {
                    int itemType = reloadSet.iterator().next();
                    starData.loadRankPage(starUcid, itemType);
                } else {
                    starData.loadRankPages(starUcid, reloadSet);
                }
            }

        }
    }

    @Override
    public final void cancel() {
        // Requests all four sections again without switching the state view to LOADING, unlike
        // reload.
        loadRankings();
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
        return pageUrl;
    }

    @Override
    public final String getCurrentUrl() {
        // The page is a native list with no web view, so there is no current URL to report.
        return null;
    }

    @Override
    public final void attachTabFragment(BaseTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public final WebViewEx getWebView() {
        // Always null for the same reason: no web view backs this page.
        return null;
    }

    @Override
    public final boolean refreshEmptyLayout() {
        // Reports whether the RecyclerView is scrolled to its top, as CommonViewHelper.isListAtTop
        // decides.
        return CommonViewHelper.isListAtTop(recyclerView);
    }

    @Override
    public final void reloadPage() {
        // Only scrolls back to the first row; no data is fetched again.
        recyclerView.scrollToPosition(0);
    }

    private void openRankPage(String uri) {
        JSONObject params = new JSONObject();
        // The star's ucid is the only parameter passed to the ranking page.
        ToastUtil.put(params, "starUcid", starData.starUcid);
        AppUtils.switchToTabWithParams("common", -1, uri, params);
    }
}
