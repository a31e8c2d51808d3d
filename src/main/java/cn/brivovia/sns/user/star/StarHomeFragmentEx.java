/*
 * Shows a star user's profile page: a header with background, avatar, name, rank, fans count and a
 * follow button, above a swipeable pager of content tabs. onCreateView wires the views once, reads
 * the star's ucid from the arguments, and either shows the empty state (ucid 0) or shows loading
 * and sends an asynchronous detail request. The request's callback objects are built from this
 * fragment, and the public static helpers that take a host (bindStarInfo, setupTabs, setStarInfo
 * and the accessors) give outside code a way to fill the header, build the tabs and reach private
 * state. starInfo stays null until setStarInfo runs, and share, avatar clicks, openStarMessages
 * and fan count updates all check it first. followStatus is set from the detail, from follow
 * notifications and from a re-query after account changes, and the follow button's click reads it
 * to choose between adding and cancelling.
 */
package cn.brivovia.sns.user.star;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.star.model.pojo.StarDetailInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.FollowButtonPresenter;
import unnamed.UserSession;
import unnamed.MyThreadsHandler;
import unnamed.StarMessagesHandler;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.ThemeListModel;
import unnamed.AccountManager;
import unnamed.StatReporter;
import unnamed.StatManager;
import unnamed.MenuItem;
import unnamed.PageConfigMenuPopup;
import unnamed.PageConfig;
import unnamed.WebPageHost;
import unnamed.TabChangeListener;
import unnamed.AppNavigator;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import unnamed.ShareUtils;
import unnamed.ActivityRouter;
import unnamed.WaterDropHeader;
import unnamed.RefreshUiHandler;
import unnamed.StarHomeLayoutRefreshTask;
import unnamed.StarHomePtrHandler;
import unnamed.StarHomeBackHandler;
import unnamed.StarHomeDetailRequestCallback;
import unnamed.StarHomeTabClickListener;
import unnamed.StarHomeMyThreadsOpener;
import unnamed.StarRankBoardHost;
import unnamed.DelegatingRequestCallback;
import unnamed.StarFragmentArgs;
import unnamed.PageSwitchHost;
import unnamed.ApiRequestExecutor;
import unnamed.RequestParams;

/**
 * 大V首页
 */
@RegisterNotifications({"forum_star_count_changed",
        "base_biz_account_status_change",
        "sns_relationship_follow_user_state_change",
        "sns_relationship_follow_unfollow_user_state_change"})
public class StarHomeFragmentEx extends BaseTabFragment implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, MyThreadsHandler, StarMessagesHandler {

    private WaterDropHeader refreshHeader;
    private PtrFrameLayout refreshLayout;
    private RelativeLayout baseInfoLayout;
    //header
    private NGImageView backgroundImage;
    private NGImageView avatarImage;
    private TextView nameText;
    private TextView fansCountText;
    private TextView rankText;
    private Button followButton;
    // Static, so all instances share it; bindStarInfo builds it the first time a star has a photo
    // URL, using the corner radius from that host's resources, and reuses it after that.
    private static ImageLoader.DisplayOptions avatarOptions;

    // Read from the "ucid" argument, where 0 means none. It filters incoming follow notifications
    // and is the target of follow requests, share links and the home page opened from the avatar.
    private long starUcid;
    // Codes handled by updateFollowState and onClick: 1 is followed, 3 is mutual, 9 hides the
    // button, and any other value counts as not followed. It stays 0 until a status arrives, so an
    // early click sends an add request.
    private int followStatus;//关注状态
    // Null until setStarInfo stores a result. Every reader here checks for null first, or runs
    // only when bindStarInfo or setupTabs receive the info directly.
    private StarDetailInfo starInfo;

    // Wrapped by the DelegatingRequestCallback of each detail request. A new one is created only
    // on the first inflation, so it lasts as long as the view.
    private StarRankBoardHost detailLoader;
    private ArrayList<MenuItem> tabFragments;
    // The star message menu item, also stored in tabFragments. openStarMessages writes its red
    // point fields, so initTabFragments must run before that method is called with loaded star
    // info.
    private MenuItem defaultFragment;

    // for stat
    private String tabLabel = "star_forum_post";

    // Public no-argument constructor; the star's ucid and tab label are read from the bundle
    // arguments in onCreateView.
    public StarHomeFragmentEx() {
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are wired, arguments read and the detail requested only when no content view
        // exists yet. Later calls reuse the same view and send no new request.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.star_home_coordinator_fragment, null);

            this.baseInfoLayout = (RelativeLayout) findViewSafe(R.id.star_home_base_info);
            this.stateView = (NGStateView) findViewSafe(R.id.special_container);
            this.refreshLayout = (PtrFrameLayout) findViewSafe(R.id.prtframelayout);
            this.refreshHeader = new WaterDropHeader(getActivity());
            // the header is both the header view and a refresh UI handler
            this.refreshLayout.setHeaderView((View) refreshHeader);
            this.refreshLayout.addPtrUIHandler((RefreshUiHandler) refreshHeader);
            // Pull-to-refresh is handled by a StarHomePtrHandler that holds this fragment.
            this.refreshLayout.mPtrHandler = new StarHomePtrHandler(this);

            //大V的背景图，和header一样，随着滚动移动
            this.backgroundImage = (NGImageView) findViewSafe(R.id.star_home_background);

            //大V头像
            this.avatarImage = (NGImageView) findViewSafe(R.id.iv_star_img);
            this.avatarImage.setOnClickListener(this);
            //大V昵称
            this.nameText = (TextView) findViewSafe(R.id.tv_star_home_name);
            //粉丝数
            this.fansCountText = (TextView) findViewSafe(R.id.tv_star_home_fans_count);
            //排行文字信息
            this.rankText = (TextView) findViewSafe(R.id.tv_star_rank);
            //关注按钮
            this.followButton = (Button) findViewSafe(R.id.star_home_button_follow);
            this.followButton.setOnClickListener(this);

            //内容区域父容器
            this.viewPager = (CustomViewPager) findViewSafe(R.id.viewpager);
            //设置为可以滑动
            this.viewPager.setLocked(false);
            // Unlocked paging is combined with allowInterceptMove set to false on the custom
            // pager.
            this.viewPager.allowInterceptMove = false;

            //内容区域标签条
            this.tabLayout = (TabLayout) findViewSafe(R.id.tab_layout);
            // Tab changes reach a TabChangeListener that wraps this fragment.
            this.tabLayout.onTabSelectedListener = new TabChangeListener(this);

            //标题部分
            this.subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            this.subToolBar.refer = "mxlm_xbldy";
            this.subToolBar.listener = new StarHomeBackHandler(this);
            this.subToolBar.setMoreVisible(true);

            // Sends the popup menu's star messages, my threads and share actions back to
            // openStarMessages, openMyThreads and share on this fragment.
            this.pageParams = new PageConfig();
            this.pageParams.starMessagesHandler = this;
            this.pageParams.myThreadsHandler = this;
            this.pageParams.shareItemHandler = this;

            this.detailLoader = new StarRankBoardHost();
            Bundle bundle = getBundleArguments();
            // A missing "ucid" key gives 0, which leads to the empty state below.
            starUcid = bundle.getLong("ucid", 0L);

            tabLabel = bundle.getString("bundle_tab_label");
            // A null or empty label falls back to "star_forum_post". Within this class the label
            // is only read through getTabLabel.
            if (TextUtils.isEmpty(tabLabel)) {
                tabLabel = "star_forum_post";
            }

            // With no star id, the empty state is shown and no request or stat event is sent.
            if (starUcid == 0L) {
                updateStateView(NGStateView.ViewState.EMPTY, null, 0);
            } else {
                // The loading state goes up before the request so the page shows progress until
                // the asynchronous result arrives.
                this.stateView.setState(NGStateView.ViewState.LOADING);
                requestStarDetail(starUcid);
                //记录大v点击进入大v明星中心的数量
                StatManager.getInstance().recordEvent("pg_starprofile", "fx_mxbd_mxldy", String.valueOf(starUcid));
            }
        }
        // Both the first call and later calls return whatever the base class builds, with the
        // cached contentView left in place.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // post queues the refresh task on the UI thread behind work already pending, so it runs
        // after the resumed view has had a chance to lay out.
        this.viewPager.post(new StarHomeLayoutRefreshTask(this));
    }

    // Sends one POST-style API call whose JSON body holds only starUcid, tagged with the profile
    // detail path and type 5. The response is parsed into StarDetailInfo and handed to the
    // delegating callback, which receives detailLoader and a StarHomeDetailRequestCallback bound
    // to this fragment.
    private void requestStarDetail(long starUcid) {
        /**
         * 请求大V详细信息
         */
        DelegatingRequestCallback callback = new DelegatingRequestCallback(detailLoader,
                new StarHomeDetailRequestCallback(this));
        RequestParams params = new RequestParams.RequestParamsBuilder()
                .setJsonParams(RequestParams.newBuilder()
                        .put("starUcid", starUcid).toJson())
                .setTag("/api/profile.star.detail").setType(5)
                //重点，往StarDetailInfo里面填充数据
                .setResultClass(StarDetailInfo.class).build();
        new ApiRequestExecutor(params).executeAsync(callback);
    }

    // Stores the status, then sets the button's text and visibility separately. Examples: 1 gives
    // "followed" and visible; 3 gives "each follow" and visible; 9 gives "follow" but hidden; 0
    // gives "follow" and visible. The button is re-enabled every time.
    private void updateFollowState(int followStatus) {
        this.followStatus = followStatus;
        this.followButton.setEnabled(true);
        if (followStatus == 1) {
            this.followButton.setText(app.getString(R.string.followed));
        } else if (followStatus == 3) {
            this.followButton.setText(app.getString(R.string.each_follow));
        } else {
            this.followButton.setText(app.getString(R.string.follow));
        }
        if (followStatus == 9) {
            this.followButton.setVisibility(View.GONE);
        } else {
            this.followButton.setVisibility(View.VISIBLE);
        }
    }

    // Maps a tab's url key to a stat page label, for example "star_rank" to "pg_topfans". Any
    // other key leaves the label null, and the event is still recorded with it.
    private void reportTabView(String tabUrl) {
        String label = null;
        if ("star_forum_post".equals(tabUrl)) {
            label = "pg_bbs";
        } else if ("star_rank".equals(tabUrl)) {
            label = "pg_topfans";
        } else if ("star_fans_guild".equals(tabUrl)) {
            label = "pg_guild";
        } else if ("star_im_group".equals(tabUrl)) {
            label = "pg_group";
        }
        StatManager.getInstance().recordEvent(label, "mxldy_all", String.valueOf(starUcid));
    }

    @Override
    public void onNotify(Notification notification) {
        // Branches on the notification id. The star count change is accepted and ignored.
        if ("forum_star_count_changed".equals(notification.mId)) {
            // nothing to update for this notification
        } else if (notification.mId.equals("sns_relationship_follow_user_state_change")) {
            //关注通知

            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
            FollowUserResult result = (FollowUserResult) notification.mBundleData.getParcelable(
                    "key_bundle_relationship_result");
            // Only results for this star are applied; other users' changes and missing results are
            // dropped.
            if (result != null && targetUcid == this.starUcid) {
                int status = result.getFollowStatus();
                updateFollowState(status);
            }

        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            //基本账号状态变更通知
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", starUcid);
            sendMessageForResult("sns_relationship_follow_user_status", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    FollowUserResult result = (FollowUserResult) resultData
                            .getParcelable("key_bundle_relationship_result");
                    if (result != null) {
                        int status = result.getFollowStatus();
                        updateFollowState(status);
                    }
                }
            });

        } else if ("sns_relationship_follow_unfollow_user_state_change".equals(notification.mId)) {
            // This branch changes only the fans count shown, not the follow button.
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
            FollowUserResult result = (FollowUserResult) notification.mBundleData.getParcelable(
                    "key_bundle_relationship_result");
            if (result != null && targetUcid == this.starUcid) {
                int status = result.getFollowStatus();
                if (this.starInfo != null) {
                    //取消关注，粉丝-1
                    if (status == 1 || status == 3) {
                        this.starInfo.fansCount++;
                    } else {
                        this.starInfo.fansCount--;
                    }
                    int count = this.starInfo.fansCount < 0 ? 0 : this.starInfo.fansCount;
                    fansCountText.setText(app.getString(R.string.star_fans_count, ViewUtils.formatCount(count)));
                }
            }
        }
    }

    @Override
    public final void share() {
        ShareParameter shareParams = new ShareParameter();
        String title = getString(R.string.star_home_share_title, this.starInfo == null ? "" : this.starInfo.userName);
        String content = getString(R.string.star_home_share_content);
        // Both format strings take the ucid; the inner target URL is percent-encoded with
        // Uri.encode before it goes into the outer share URL.
        String url = getString(R.string.star_detail_page_share_url, this.starUcid,
                Uri.encode(getString(R.string.star_detail_page_share_url_target, starUcid)));
        String iconUrl = this.starInfo == null ? null : this.starInfo.photoUrl;
        shareParams.put("title", title);
        // The non-greedy pattern removes each tag, even one spanning newlines: "a<b>c</b>" becomes
        // "ac".
        shareParams.put("content", content.replaceAll("<(.|\n)*?>", ""));
        shareParams.put("shareUrl", url);
        shareParams.put("adWord", "");
        shareParams.put("adUrl", "");
        shareParams.put("iconUrl", iconUrl);
        shareParams.put("from", "self".toString());
        // The share stat is reported before the share UI is launched.
        StatReporter.reportShareStat(shareParams);
        ShareUtils.share(getActivity(), shareParams);
    }

    @Override
    public void onClick(final View v) {
        // Handles the avatar and follow button; super.onClick then runs for every click, including
        // other views.
        switch (v.getId()) {
            case R.id.iv_star_img:
                //头像
                if (starInfo != null) {
                    Bundle bundle = new Bundle();
                    // Records an extra stat when the star shown is the signed-in user.
                    if (starInfo.ucid == UserSession.getUcid()) {
                        //wdzy_all_mxbl_all(我的中心_all_明星榜_all)
                        StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_mxbl_all");
                    }
                    bundle.putString("title", starInfo.userName);
                    // Navigation uses the starUcid field, with page type 16 and the star's name
                    // passed as the title.
                    ActivityRouter.openHomePage(starUcid, 16, null, bundle);
                }
                break;
            case R.id.star_home_button_follow:
                Bundle param = new Bundle();
                param.putLong("targetUcid", starUcid);
                param.putBoolean("ignore_login_callback", true);
                String service = null;
                // Statuses 1 and 3 send a cancel; any other value, including 0 and 9, sends an
                // add.
                switch (followStatus) {
                    case 1: {
                        service = "sns_relationship_follow_star_cancel";
                        break;
                    }
                    case 3: {
                        service = "sns_relationship_follow_star_cancel";
                        break;
                    }
                    default: {
                        service = "sns_relationship_follow_star_add";
                    }
                }
                // The second-to-last stat argument is "y" when the user was following before this
                // click and "n" otherwise.
                StatManager.getInstance().recordEventFull("btn_attention", "mxbl_all",
                        (followStatus == 1 || followStatus == 3) ? "y" : "n",
                        FollowButtonPresenter.getStatName(followStatus));
                // The empty result listener leaves the button alone here; onNotify updates it when
                // a follow change notification for this star arrives.
                sendMessageForResult(service, param, new IResultListener() {

                    @Override
                    public void onResult(Bundle resultData) {
                    }
                });
                break;
        }
        super.onClick(v);
    }

    // A non-static inner adapter that reads the host's tabItems on every call, so it reflects tabs
    // added through addTabs. getItem casts each tab to Fragment, so every tab added must be a
    // Fragment.
    final class StarPagerAdapter extends FragmentPagerAdapter {
        public StarPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            return (Fragment) getTab(position);
        }

        @Override
        public final int getCount() {
            return tabItems.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            WebPageHost tab = getTab(position);
            // A missing tab gets an empty title instead of null.
            return tab != null ? tab.getTitle() : "";
        }
    }

    /**
     * 加载完大V的基本信息后执行里面的各种处理操作
     */
    public static void bindStarInfo(StarHomeFragmentEx host, StarDetailInfo info) {
        if (TextUtils.isEmpty(info.backgroundUrl)) {
            host.backgroundImage.setImageResource(android.R.color.transparent);
        } else {
            host.backgroundImage.setImageUrlWithOptions(info.backgroundUrl, ImageOptionsRegistry.getEmptyOptions());
        }

        if (TextUtils.isEmpty(info.photoUrl)) {
            host.avatarImage.setImageResource(R.drawable.user_default_avatar);
        } else {
            if (avatarOptions == null) {
                //默认图，不显示边框，不显示角，圆角半径
                avatarOptions = ImageOptionsRegistry.getSimpleRoundIconOptions(R.drawable.user_default_avatar, 0, 0,
                        (int) host.app.getResources().getDimension(R.dimen.radius_3dp));
            }
            //重点，下载大V的大头像
            host.avatarImage.setImageUrlWithOptions(info.photoUrl, avatarOptions);
        }

        //昵称
        host.nameText.setText(info.userName);
        //排行文字
        host.rankText.setText(host.app.getString(R.string.rank_text, info.orderNo));
        //更新关注状态的文字信息
        host.updateFollowState(info.followStatus);
        //标题栏信息
        host.setTitleText(info.userName);
        //粉丝数
        host.fansCountText.setText(host.app.getString(R.string.star_fans_count, ViewUtils.formatCount(info.fansCount)));
    }

    // The static accessors below return private state of the host passed in. getTabPagerView,
    // getViewPager, getPagerView, getPager and getPageView all return the same viewPager.
    public static PtrFrameLayout getRefreshLayout(final StarHomeFragmentEx host) {
        return host.refreshLayout;
    }

    public static RelativeLayout getBaseInfoLayout(final StarHomeFragmentEx host) {
        return host.baseInfoLayout;
    }

    // Switches to the error state and attaches a StarHomeTabClickListener to it, bound to the
    // host, to handle clicks on the error view.
    public static void showLoadError(StarHomeFragmentEx host) {
        host.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        host.stateView.setErrorClickListener(new StarHomeTabClickListener(host));
    }

    /**
     * 加载到了大V的基本信息和各个子tab界面的信息后设置到界面上
     */
    public static void setupTabs(final StarHomeFragmentEx host, StarDetailInfo info) {
        int fid = info.forumId;
        long starUcid = info.ucid;
        String starName = info.userName;
        Environment environment = host.getEnvironment();
        List<WebPageHost> tabsList = new ArrayList<WebPageHost>();

        String title = null;

        {   // 动态列表
            if (TextUtils.isEmpty(title)) {
                title = BrivoViaClientApplication.getInstance().getString(R.string.title_forum_post);
            }
            //重点，加载动态列表
            ThemeListFragment bbsFragment = new ThemeListFragment();

            bbsFragment.setEnvironment(environment);
            bbsFragment.setTitleText(title);
            bbsFragment.tag = "star_forum_post";
            // Either way the list ends up with listType 2: a new ThemeListModel(2) is created, or
            // an existing model is switched to type 2.
            if (bbsFragment.adapter == null) {
                bbsFragment.adapter = new ThemeListModel(2);
            } else {
                bbsFragment.adapter.listType = 2;
            }

            Bundle bundle = new Bundle();
            // Only the post list receives the forum id; StarFragmentArgs adds the star's ucid and
            // name to that bundle.
            bundle.putInt("fid", fid);
            //设置动态列表界面的所需要的参数
            StarFragmentArgs.putUserArguments(bundle, bbsFragment, starUcid, starName);
            tabsList.add(bbsFragment);
        }

        {   // 粉丝排行
            title = null;
            if (TextUtils.isEmpty(title)) {
                title = BrivoViaClientApplication.getInstance().getString(R.string.title_star_rank);
            }
            StarListFragment rankFragment = new StarListFragment();

            rankFragment.setEnvironment(environment);
            rankFragment.setTitleText(title);
            rankFragment.pageUrl = "star_rank";
            // The rank tab receives only the star's ucid and name, with no forum id bundle.
            StarFragmentArgs.putUserArguments(null, rankFragment, starUcid, starName);
            tabsList.add(rankFragment);
        }

        {   // 公会信息
            title = null;
            if (TextUtils.isEmpty(title)) {
                title = BrivoViaClientApplication.getInstance().getString(R.string.title_fans_guild);
            }

            String url = AppNavigator.getFileUrlBase(BrivoViaClientApplication.getInstance()) +
                    "/star/guild/base.html?starUcid=" +
                    starUcid + "&starUserName=" + starName;

            StarWebFragment fragment = new StarWebFragment();
            Bundle webBundle = new Bundle();
            // The same URL goes both into the "url" argument and into initialUrl.
            webBundle.putString("url", url);
            fragment.setBundleArguments(webBundle);
            fragment.setTitleText(title);

            fragment.pageUrl = "star_fans_guild";
            fragment.initialUrl = url;
            tabsList.add(fragment);
        }

        {   // 粉丝群
            // The group tab receives no bundle; only the star's name is set on it directly.
            StarGroupListFragment imFragment = new StarGroupListFragment();
            imFragment.setEnvironment(environment);
            imFragment.setTitleText(BrivoViaClientApplication.getInstance().getString(R.string.title_im_group));
            imFragment.subtitle = "star_im_group";
            imFragment.starName = starName;
            tabsList.add(imFragment);
        }

        host.addTabs(tabsList);
        host.viewPager.setAdapter(host.new StarPagerAdapter(host.getChildFragmentManager()));
        // Binding the tab layout after the adapter is set lets it build one tab per page with the
        // adapter's titles.
        host.tabLayout.setupWithViewPager(host.viewPager);
    }

    public static void initTabFragments(final StarHomeFragmentEx host) {
        // Menu order is my threads, star messages, share. defaultFragment keeps the message item
        // so openStarMessages can clear its red point.
        host.tabFragments = new ArrayList<MenuItem>();
        // Each call replaces the list with three new items and keeps a reference to the message
        // item.
        host.defaultFragment = PageConfigMenuPopup.createStarMessageItem();
        host.tabFragments.add(PageConfigMenuPopup.createMyThreadItem());
        host.tabFragments.add(host.defaultFragment);
        host.tabFragments.add(PageConfigMenuPopup.createShareItem());
    }

    /**
     * 刷新指定的子tab
     */
    public static void onTabFragmentChanged(final StarHomeFragmentEx host, WebPageHost tab) {
        // Asks the host to refresh the given tab.
        host.refreshTab(tab);
    }

    public static void reportTabClick(StarHomeFragmentEx host, String tabLabel) {
        host.reportTabView(tabLabel);
    }

    @Override
    public final void openMyThreads() {
        // Runs a StarHomeMyThreadsOpener through runWithLogin, passing the login string with the
        // "floatview" source.
        runWithLogin(new StarHomeMyThreadsOpener(this), app.getString(R.string.login), "", "floatview", "");
    }

    @Override
    public final void openStarMessages(PageConfig params) {
        // Requires starInfo to be loaded; a call before the detail request succeeds does nothing.
        if (starInfo == null) {
            return;
        }
        // Opens the message list for the star's forum, titled with the star's name plus a fixed
        // suffix, using list type 2.
        PageConfigMenuPopup.openMsgList(params, starInfo.forumId, starInfo.userName + "-贴子动态", 2);

        // Clears the message item's red point locally and then broadcasts the forum id, so other
        // listeners can mark the messages as seen.
        defaultFragment.redPointNumber = 0;
        defaultFragment.showRedPoint = false;

        Bundle bundle = new Bundle();
        bundle.putInt("fid", starInfo.forumId);
        this.sendNotification("star_detail_click_post_new_message", bundle);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A tab that is a PageSwitchHost receives the pager when selected and is reset when
        // unselected in onTabUnselected.
        WebPageHost host = getTab(tab.position);
        if (host instanceof PageSwitchHost) {
            ((PageSwitchHost) host).attachPager(viewPager);
        }
        int current = tab.position;
        // Hides the keyboard on every tab switch, then reports the view stat using the selected
        // tab's original URL key.
        ToastUtil.hideKeyboard(app, viewPager.getWindowToken());
        reportTabView(getTab(current).getOriginalUrl());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        WebPageHost host = getTab(tab.position);
        if (host instanceof PageSwitchHost) {
            ((PageSwitchHost) host).onPageReset();
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The star's details have arrived (the tabs are built from them).
     */
    public boolean isDataLoaded() {
        // True once setStarInfo has stored a non-null detail.
        return starInfo != null;
    }

    public static CustomViewPager getTabPagerView(StarHomeFragmentEx host) {
        return host.viewPager;
    }

    public static void loadStarDetailOf(StarHomeFragmentEx host, long starUcid) {
        host.requestStarDetail(starUcid);
    }

    public static NGStateView getStateView(StarHomeFragmentEx host) {
        return host.stateView;
    }

    public static long getStarUcid(StarHomeFragmentEx host) {
        return host.starUcid;
    }

    public static CustomViewPager getViewPager(StarHomeFragmentEx host) {
        return host.viewPager;
    }

    public static SubToolBar getHeaderBar(StarHomeFragmentEx host) {
        return host.subToolBar;
    }

    // Stores the detail on the host and returns it.
    public static StarDetailInfo setStarInfo(StarHomeFragmentEx host, StarDetailInfo info) {
        host.starInfo = info;
        return host.starInfo;
    }

    public static BrivoViaClientApplication getAppContext(StarHomeFragmentEx host) {
        return host.app;
    }

    public static StarDetailInfo getStarInfo(StarHomeFragmentEx host) {
        return host.starInfo;
    }

    public static SubToolBar getHeaderToolBar(StarHomeFragmentEx host) {
        return host.subToolBar;
    }

    public static String getTabLabel(StarHomeFragmentEx host) {
        return host.tabLabel;
    }

    public static CustomViewPager getPagerView(StarHomeFragmentEx host) {
        return host.viewPager;
    }

    public static CustomViewPager getPager(StarHomeFragmentEx host) {
        return host.viewPager;
    }

    // Returns the host's live tab list rather than a copy, so changes to it affect the pager
    // adapter.
    public static ArrayList getFragmentList(StarHomeFragmentEx host) {
        return host.tabItems;
    }

    public static ArrayList getTabFragmentList(StarHomeFragmentEx host) {
        return host.tabFragments;
    }

    public static CustomViewPager getPageView(StarHomeFragmentEx host) {
        return host.viewPager;
    }
}
