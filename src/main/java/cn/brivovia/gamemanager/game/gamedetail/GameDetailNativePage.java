/*
 * Shows one game's detail page inside a fragment and keeps its download button, follow button and
 * tabs in step with the rest of the app. onCreateView inflates the layout, wires the header,
 * drawer, pager and pull-to-refresh, reads the game id and stat data from the arguments and starts
 * a StrategyDataRequestTask whose answer arrives in onRequestFinished or onRequestError.
 * onRequestFinished fills the header, builds the page's DownloadRecord, acts on an optional "opt"
 * argument (follow, download or share), rebuilds the tab list and prepares the share parameters.
 * onNotify then receives download, package and follow events, updates the shared downloadRecord
 * and redraws the button through refreshDownloadButton. The many static accessors and the nested
 * WebPageContainer and GameDetailWebView classes give listener objects and tab views access to the
 * page's private state.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import unnamed.StringUtil;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.base.pojo.GameForum;
import cn.brivovia.gamemanager.game.base.pojo.GameStatus;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.gamemanager.game.gamedetail.fragment.GameStrategyFragment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.MenuDrawer;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.UserSession;
import unnamed.DownloadStatus;
import unnamed.StateRetryListener;
import unnamed.SubscribeCheckCallback;
import unnamed.GameDetailRefreshCallback;
import unnamed.SubscribeCallback;
import unnamed.UnsubscribeCallback;
import unnamed.UnsubscribeRefreshCallback;
import unnamed.DownloadStartRunnable;
import unnamed.GameDetailPagerAdapter;
import unnamed.ActiveInfoListener;
import unnamed.GameDetailPostRunnable;
import unnamed.YThresholdTouchListener;
import unnamed.OpenMyThreadsListener;
import unnamed.GameDetailPtrHandler;
import unnamed.ConsumeTouchListener;
import unnamed.GameDetailToolbarCallback;
import unnamed.TabSelectedListener;
import unnamed.RefreshOnResultCallback;
import unnamed.RefreshOnCodeCallback;
import unnamed.PageLoadCallback;
import unnamed.FlingGestureListener;
import unnamed.ShareDialogType3Listener;
import unnamed.ShareDialogType3Action;
import unnamed.ShareDialogType4Listener;
import unnamed.ShareDialogType4Action;
import unnamed.ActiveNotificationManager;
import unnamed.ActiveInfoLoadListener;
import unnamed.GameDetailAdapter;
import unnamed.ValueHolder;
import unnamed.StrategyDataRequestTask;
import unnamed.SolidColorDrawable;
import unnamed.DividerItemDecoration;
import unnamed.GameDetailDownloadView;
import unnamed.ScrollStateListener;
import unnamed.InterestedGameManager;
import unnamed.QuickDownloadManager;
import unnamed.SettingsManager;
import unnamed.ActionDialog;
import unnamed.AlertDialogView;
import unnamed.BasePagerAdapter;
import unnamed.JSBridgeDispatcher;
import unnamed.GameGroupRecommendView;
import unnamed.AccountManager;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.GameActiveInfoRequest;
import unnamed.StatReporter;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.KeyValueCache;
import unnamed.SingletonRegistry;
import unnamed.ThreadPools;
import unnamed.PageConfigMenuPopup;
import unnamed.ForumMessagesHandler;
import unnamed.MyThreadsHandler;
import unnamed.ShareItemHandler;
import unnamed.Checker;
import unnamed.PageConfig;
import unnamed.WebPageHost;
import unnamed.AnimationToast;
import unnamed.MessageBoxDialog;
import unnamed.TabChangeListener;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.CommonViewHelper;
import unnamed.ToastUtil;
import unnamed.BaseShareHandler;
import unnamed.ShareHelper;
import unnamed.ShareTracker;
import unnamed.ShareUtils;
import unnamed.WaterDropHeader;
import unnamed.RefreshUiHandler;
import unnamed.LoginInfo;
import unnamed.AccountSwitchInfo;
import unnamed.GameDetailReloadListener;
import unnamed.AccountGlobals;
import unnamed.IpcClient;
import unnamed.DownloadDatabase;

/**
 * The ids listed here are the ones onNotify compares against one by one;
 * "base_biz_sina_share_result" is not in the list and is instead registered at runtime by the
 * share branch of onRequestFinished and unregistered the first time it is delivered.
 */
@RegisterNotifications({
        "base_biz_download_event_new_download_task",
        "base_biz_package_installed",
        "base_biz_package_start_silent_install",
        "base_biz_package_start_extracting_data_package",
        "base_biz_package_clear_installing_or_extracting_state",
        "base_biz_package_extracting_data_package",
        "base_biz_download_event_prepare",
        "base_biz_download_event_queue",
        "base_biz_download_event_pending",
        "base_biz_download_event_receive_file_length",
        "base_biz_download_event_pause",
        "base_biz_download_event_resume",
        "base_biz_download_event_cancel",
        "base_biz_download_event_complete",
        "base_biz_download_event_retry",
        "base_biz_download_event_error",
        "base_biz_download_event_progress_update",
        "base_biz_delete_download_record_complete",
        "base_biz_package_uninstalled",
        "base_biz_follow_state_change",
        "base_biz_page_switch_tab",
        "base_biz_webview_event_show_slide_show",
        "game_detail_header_event"
})
/**
 * 游戏详情页
 */
public class GameDetailNativePage extends BaseWebPageFragment implements
        View.OnClickListener,
        NativeForum.RefreshListener,
        INotify,
        RequestManager.RequestListener, // 获得游戏详情和论坛地址
        MenuDrawer.OnHeaderVisibilityListener,
        ForumMessagesHandler,
        MyThreadsHandler, ShareItemHandler, Checker {

    // One shared linear interpolator, used by all three rotate animations built in onCreateView,
    // so their angle changes at a constant speed.
    static final Interpolator linearInterpolator = new LinearInterpolator();
    // Set from Game.getGameType in onRequestFinished. Value 1 enables the download, install and
    // open logic and the package-installed handling; value 2 makes the download button open the
    // game's server URL. Before the request finishes it is 0, so a download click does nothing.
    private int gameType;
    // Read from the "gameId" argument; Bundle.getInt gives 0 when the key is missing. It keys the
    // strategy request, the active-info request, stat events and the strategy tab, while follow
    // and share code use the id from gameDetail instead.
    private int gameId;
    // Tab name from the "tabTag" argument; after the tabs are built, onRequestFinished selects the
    // tab with this name when it is not null.
    private String tabTag;
    private GameDetail gameDetail;
    // Detail rows from the request bundle, handed by reference to the native detail tab's adapter.
    private ArrayList<GameDetailData> gameDetailDataList;
    private DownloadProgressView downloadProgressView;
    private Button bottomForumButton;
    // Becomes true the first time the forum tab is shown; only on later visits does
    // updateForumVisibility make the refresh button visible.
    private boolean guideShown;
    private Resources resources;
    private FrameLayout guideToastLayout;
    private View tabShadow;
    // Set on viewPager in onCreateView; onRequestFinished calls notifyDataSetChanged on it after
    // the tab list changes and before the tab strip is rebound.
    private BasePagerAdapter pagerAdapter = new GameDetailPagerAdapter(this);
    private Button followButton;
    // Whether the user follows this game; seeded from InterestedGameManager in onCreateView and
    // updated by "base_biz_follow_state_change". A follow-button click asks for unfollow
    // confirmation when true and starts a subscribe when false.
    private boolean isFollowed;
    // Set when the forum tab is added; dispatchEvent then also treats the last tab as the forum
    // tab.
    public boolean forumAttached;
    private Animation rotateToOpen;
    private Animation rotateToClose;
    // Endless spin for the refresh button; it stops only when clearAnimation is called on refresh
    // completion or refresh toast signals.
    private Animation rotateLoop;
    private WaterDropHeader ptrHandler;
    private PtrFrameLayout refreshLayout;
    private Button refreshButton;
    private FloatingActionRelativeLayout forumSlideLayout;
    // Tab id handed to NativeForum.setTabTag when the forum tab is created.
    private String forumTabId = "bksy_all";
    private boolean forumVisible; //论坛是否可见
    private ArrayList<GameStrategyTagInfo> strategyTags;
    private SlidingDrawer drawer = null;
    // Stat page name, "xqy" or "xqy_" plus the incoming a1. When it is null or empty at click
    // time, onClick fills it from the "open_game_detail_page_from_which_page" preference.
    private String statSource;
    private StatInfo statInfo;
    // When not -1, a gameType 2 download click reports through
    // InterestedGameManager.reportEnterGameButtonClick with this index instead of the stat key.
    private int enterGameIndex = -1;
    private Object statObject;
    // Passed to the download button; it becomes true when a stored record or a new-task event
    // exists and false again after install or record deletion.
    private boolean newDownloadTask = false; // 是否已有下载记录
    // Set only by the retry event; every other download event that matches this game clears it.
    private boolean downloadPending = false; // 下载重试状态
    // Latest data-package extraction progress from "base_biz_package_extracting_data_package"; it
    // stays -1 until the first such event and keeps its last value afterwards.
    private float downloadProgress = -1f; // 解压数据包的进度
    private NGImageView activityIcon;
    private NGImageView activityEntrance;
    // The page's own copy of the game's download state. It is created in onRequestFinished only
    // when gameType is 1; until then isSameDownload returns false, so download events that arrive
    // earlier are dropped.
    private DownloadRecord downloadRecord;
    // The share in progress; onStop abandons it while still preparing or waiting, and
    // ShareCallback and onDestroy clear it.
    private BaseShareHandler shareTask;
    private String defaultTabCode = "0";
    // Time of the previous bottom forum-button click, used to ignore taps less than 1000 ms apart.
    private long lastForumClickTime;
    private int pendingIndex;
    // Set through setActiveInfo; the activity entrance click opens its redirectUrl, and stays
    // inert while it is null.
    private ActiveInfo activeInfo;
    // Kept from onCreateView because onRequestFinished reads "opt", "ucid" and "nickName" from it
    // later; the request is only started when these arguments exist.
    private Bundle arguments;
    public int pageIndex = 0;

    // Share-result listener. It is passed to ShareUtils.createShareTaskWithListener and also built
    // directly when the sina result notification arrives. Both outcomes show the same
    // stay-or-return dialog under a success or failure title, then clear shareTask; when the
    // fragment has no activity nothing is shown and shareTask is left as it was.
    public final class ShareCallback implements ShareTracker {
        // 分享弹层的回调经由它访问页面
        public final GameDetailNativePage page = GameDetailNativePage.this;

        @Override
        public final void onShareFinished() {
            // getActivity returns null once the fragment is detached, and the dialog cannot be
            // built without an activity.
            FragmentActivity activity = GameDetailNativePage.this.getActivity();
            if (activity != null) {
                // 显示在游戏还是返回游戏弹层
                AlertDialogView.Builder builderFactory = new AlertDialogView.Builder(activity);
                builderFactory.setTitle(resources.getString(R.string.share_succeed))
                        .setContent(resources.getString(R.string.is_stay_in_brivovia))
                        .showLeftButton()
                        .setLeftButtonText(resources.getString(R.string.stay_in_brivovia))
                        .showRightButton()
                        .setRightButtonText(resources.getString(R.string.back_to_game));
                // The alert view becomes the content of a cancelable ActionDialog; success uses
                // the type-3 dismiss and click actions, failure the type-4 ones, and both receive
                // this callback so they can reach the page.
                ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(activity);
                dialogBuilder.contentView = builderFactory.create();
                dialogBuilder.cancelable = true;
                dialogBuilder.dismissListener = new ShareDialogType3Action(this);
                dialogBuilder.clickListener = new ShareDialogType3Listener(this);
                dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
                dialogBuilder.build().show();
                // Clearing the task here means onStop and onDestroy will not release a share that
                // has already finished.
                setShareTask(GameDetailNativePage.this, null);
            }
        }

        @Override
        public final void onShareCanceled() {
            FragmentActivity activity = GameDetailNativePage.this.getActivity();
            if (activity != null) {
                // 显示在游戏还是返回游戏弹层
                AlertDialogView.Builder builderFactory = new AlertDialogView.Builder(activity);
                builderFactory.setTitle(resources.getString(R.string.share_failed))
                        .setContent(resources.getString(R.string.is_stay_in_brivovia))
                        .showLeftButton()
                        .setLeftButtonText(resources.getString(R.string.stay_in_brivovia))
                        .showRightButton()
                        .setRightButtonText(resources.getString(R.string.back_to_game));
                ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(activity);
                dialogBuilder.contentView = builderFactory.create();
                dialogBuilder.cancelable = true;
                dialogBuilder.dismissListener = new ShareDialogType4Action(this);
                dialogBuilder.clickListener = new ShareDialogType4Listener(this);
                dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
                dialogBuilder.build().show();
                // Same reset as on success, so a failed share is also not released a second time.
                setShareTask(GameDetailNativePage.this, null);
            }
        }
    }

    /**
     * 自定义的WebViewClient
     * 作用：
     * 1. 所有跳转都交给forum处理，不在当前WebView中打开
     * 2. 加载开始、完成、出错时更新所在容器的状态显示
     */
    public static final class GameWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError and cleared at the start of every load, so an error in the
         * current load keeps onPageFinished from switching the container back to CONTENT.
         */
        private boolean hasLoadError = false;

        /**
         * True only for a non-empty URL starting with "http:" or "https:" whose web view sits
         * directly inside a WebPageContainer. For example an "about:blank" load, or a web view
         * with any other parent, leaves the container's state untouched.
         */
        private static boolean isHttpPage(WebView webView, String url) {
            return !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))
                    && webView.getParent() != null
                    && webView.getParent() instanceof WebPageContainer;
        }

        /**
         * Every link the page tries to follow is handed to the "forum" page through
         * AppUtils.switchToPage, and returning true keeps this web view from navigating away
         * itself.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
            AppUtils.switchToPage("forum", null, s);
            return true;
        }

        @Override
        public final void onPageFinished(WebView webView, String s) {
            // 如果没有发生错误，设置为CONTENT
            if (!hasLoadError && isHttpPage(webView, s)) {
                // The parent check in isHttpPage guarantees this cast succeeds.
                WebPageContainer container = (WebPageContainer) webView.getParent();
                container.setState(NGStateView.ViewState.CONTENT);
            }
            super.onPageFinished(webView, s);
        }

        @Override
        public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // 重置hasLoadError
            hasLoadError = false;
            if (isHttpPage(webView, s)) {
                WebPageContainer container = (WebPageContainer) webView.getParent();
                // LOADING is shown for each new http page, and hasLoadError was reset just above,
                // so the finish callback can later flip it to CONTENT.
                container.setState(NGStateView.ViewState.LOADING);
            }
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description,
                                          String failingUrl) {
            hasLoadError = true;
            if (isHttpPage(webView, failingUrl)) {
                WebPageContainer container = (WebPageContainer) webView.getParent();
                container.setState(NGStateView.ViewState.ERROR);
                // Clearing loaded lets a later load or loadUrlOnce call start the page again after
                // the error.
                container.webView.loaded = false;
            }
        }
    }

    // The static methods below expose a page's private fields and methods to code that holds a
    // page reference, such as the listener objects created with this page; several differently
    // named ones return the same field.
    public static ActiveInfo getActiveInfo(GameDetailNativePage page) {
        return page.activeInfo;
    }

    public static NGImageView getActivityEntrance(GameDetailNativePage page) {
        return page.activityEntrance;
    }

    // This and the other CustomViewPager getters all return the same viewPager field.
    public static CustomViewPager getGalleryPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static CustomViewPager getVideoPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static CustomViewPager getStrategyPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static CustomViewPager getForumPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    // Calls followGame directly, skipping the login check that subscribeGame performs through
    // onSubscribeClick.
    public static void startFollowGame(GameDetailNativePage page) {
        page.followGame();
    }

    public static void subscribeGame(GameDetailNativePage page) {
        page.onSubscribeClick();
    }

    public static Button getFollowButton(GameDetailNativePage page) {
        return page.followButton;
    }

    public static StatInfo getStatInfo(GameDetailNativePage page) {
        return page.statInfo;
    }

    // Disables the follow button and shows a cancelling text first. With a valid session and no
    // account sync in progress, the unfollow goes through InterestedGameManager with an
    // UnsubscribeCallback that holds the page; otherwise the button is restored at once, the game
    // is marked unfollowed locally and a success toast is shown.
    public static void unsubscribeGame(final GameDetailNativePage page) {
        // Reads gameDetail.game, so this must only run after onRequestFinished has loaded the
        // detail.
        final int gameId = page.gameDetail.game.getGameId();
        final String pkgName = page.gameDetail.game.getPackageName();
        page.followButton.setEnabled(false);
        page.followButton.setText("取消中...");
        if (UserSession.isSessionValid() && !AccountGlobals.isSyncing) {
            InterestedGameManager.getInstance().unfollowGame(page.app, gameId, new UnsubscribeCallback(page));
            return;
        }
        if (UserSession.isSessionValid() && !AccountGlobals.isSyncing) {
            LoginInfo loginInfo = new LoginInfo(1);
            loginInfo.displayName = page.resources.getString(R.string.login);
            loginInfo.avatarUrl = page.resources.getString(R.string.subscribe_login_notice);
            loginInfo.summary = "floatview";
            AccountManager.getInstance().login(new UnsubscribeRefreshCallback(page, loginInfo));
            return;
        }
        page.followButton.setEnabled(true);
        page.followButton.setText("订阅");
        // Local path: the follow list is changed and listeners are notified without a server
        // request.
        InterestedGameManager.markGameUnfollowedAndNotify(page.app, gameId, pkgName);
        ToastUtil.showToast(R.string.unsubscribe_success);
    }

    // This and the other list getters all return the same tabItems list.
    public static ArrayList getPageList(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static ArrayList getPageListM(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static ArrayList getPageListN(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static ArrayList getPageListO(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static ArrayList getPageListP(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static ArrayList getPageListQ(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static ArrayList getPageListR(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static NGImageView getActivityIcon(GameDetailNativePage page) {
        return page.activityIcon;
    }

    // Returns the value it stores so a caller can use the assignment as an expression.
    public static int setPageIndex(GameDetailNativePage page, int i) {
        page.pageIndex = i;
        return i;
    }

    public static ActiveInfo setActiveInfo(GameDetailNativePage page, ActiveInfo info) {
        page.activeInfo = info;
        return info;
    }

    public static NGStateView getStateView(GameDetailNativePage page) {
        return page.stateView;
    }

    // ShareCallback calls this with null after each share result.
    public static BaseShareHandler setShareTask(GameDetailNativePage page, BaseShareHandler task) {
        page.shareTask = task;
        return task;
    }

    public static void addPageView(GameDetailNativePage page, WebPageHost host) {
        page.refreshTab(host);
    }

    // Maps a tab's stat tag to a short event code, for example "zq_forum" gives "lt" and "zq_gift"
    // gives "lb", and records "tab_game" with that code and the game id. A tag outside the seven
    // listed, such as "bksy_all", records nothing.
    public static void reportTabClick(GameDetailNativePage page, String tabTag) {
        String statCode = null;
        if ("zq_detail".equals(tabTag)) {
            statCode = "xq";
        } else if ("zq_gift".equals(tabTag)) {
            statCode = "lb";
        } else if ("zq_strategy".equals(tabTag)) {
            statCode = "gl";
        } else if ("zq_forum".equals(tabTag)) {
            statCode = "lt";
        } else if ("zq_database".equals(tabTag)) {
            statCode = "sjk";
        } else if ("zq_imgroup".equals(tabTag)) {
            statCode = "ql";
        } else if ("zq_wanyou".equals(tabTag)) {
            statCode = "yxwy";
        }
        if (!TextUtils.isEmpty(statCode)) {
            StatManager.getInstance().recordEventFull("tab_game", statCode, "" + page.gameId, "");
        }
    }

    public static void refreshDownloadView(GameDetailNativePage page) {
        page.refreshDownloadButton();
    }

    public static int getGameIdValue(GameDetailNativePage page) {
        return page.gameId;
    }

    public static int getPendingIndex(GameDetailNativePage page) {
        return page.pendingIndex;
    }

    public static SlidingDrawer getDrawer(GameDetailNativePage page) {
        return page.drawer;
    }

    public static CustomViewPager getTabViewPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static TabLayout getTabLayout(GameDetailNativePage page) {
        return page.tabLayout;
    }

    public static boolean isForumVisible(GameDetailNativePage page) {
        return page.forumVisible;
    }

    public static Button getRefreshButton(GameDetailNativePage page) {
        return page.refreshButton;
    }

    public static Animation getRotateLoop(GameDetailNativePage page) {
        return page.rotateLoop;
    }

    public static ArrayList getPageListJ(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static BrivoViaClientApplication getApplication(GameDetailNativePage page) {
        return page.app;
    }

    public static CustomViewPager getPageViewPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static CustomViewPager getListPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static ArrayList getPageListN2(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static SubToolBar getHeaderBar(GameDetailNativePage page) {
        return page.subToolBar;
    }

    public static SubToolBar getHeaderBarCopy(GameDetailNativePage page) {
        return page.subToolBar;
    }

    public static ArrayList getPageListQ2(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static ArrayList getPageListR2(GameDetailNativePage page) {
        return page.tabItems;
    }

    public static CustomViewPager getContentPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static PtrFrameLayout getPtrLayout(GameDetailNativePage page) {
        return page.refreshLayout;
    }

    public static CustomViewPager getMainPager(GameDetailNativePage page) {
        return page.viewPager;
    }

    public static WaterDropHeader getPtrHandler(GameDetailNativePage page) {
        return page.ptrHandler;
    }

    public static FloatingActionRelativeLayout getForumSlideLayout(GameDetailNativePage page) {
        return page.forumSlideLayout;
    }

    public static GameDetail getGameDetail(GameDetailNativePage page) {
        return page.gameDetail;
    }

    // Builds a new container on every call; nothing is cached.
    public static GameDetailNativePage.WebPageContainer getWebPageContainer(GameDetailNativePage page) {
        return page.createWebPageContainer();
    }

    public static int getPageIndex(GameDetailNativePage page) {
        return page.pageIndex;
    }

    // Builds the view only while contentView is null, so a recreated view reuses the same widgets
    // and state; the touch listener and super.onCreateView still run on every call.
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState
    ) {
        if (contentView == null) {
            resources = app.getResources();
            try {
                // If inflation fails the page navigates back and returns null instead of a view.
                contentView = inflater.inflate(R.layout.game_detail_native_page, null);
            } catch (Exception ex) {
                onBackPressed();
                return null;
            }

            // The state view starts in LOADING until onRequestFinished or onRequestError decides;
            // its error click goes to StateRetryListener.
            stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new StateRetryListener(this));
            stateView.setState(NGStateView.ViewState.LOADING);
            forumSlideLayout = (FloatingActionRelativeLayout) findViewSafe(R.id.game_detail_forum_slide_layout);
            refreshButton = (Button) findViewSafe(R.id.forum_native_page_button_refresh);
            refreshButton.setOnClickListener(this);
            bottomForumButton = (Button) findViewSafe(R.id.game_detail_bottom_button_forum);
            bottomForumButton.setOnClickListener(this);
            subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            // Default stat tag and referrer the toolbar uses for its own events; the toolbar's
            // callbacks come back through GameDetailToolbarCallback.
            subToolBar.defaultStatsTag = "zq_all";
            subToolBar.refer = "detail_game";
            subToolBar.listener = new GameDetailToolbarCallback(this);
            subToolBar.setMoreVisible(true);

            activityIcon = (NGImageView) findViewSafe(R.id.game_detail_activity_icon);

            // 游戏详情header中的活动入口
            activityEntrance = (NGImageView) findViewSafe(R.id.game_detail_activity_entracne);
            // The more-menu configuration routes its share, forum-message and my-threads items
            // back to this page through the three handler interfaces.
            pageParams = new PageConfig();
            pageParams.shareItemHandler = this;
            pageParams.forumMessagesHandler = this;
            pageParams.myThreadsHandler = this;
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "zq_all";
            pageParams.statInfo = statInfo;
            tabShadow = findViewSafe(R.id.tab_shadow);

            guideToastLayout = (FrameLayout) findViewSafe(R.id.game_detail_guide_toast);
            // The guide toast's touch listener gets a size_42 pixel distance as its vertical
            // threshold.
            int minTranslationLength = app.getResources().getDimensionPixelSize(R.dimen.size_42);
            guideToastLayout.setOnTouchListener(new YThresholdTouchListener(this, minTranslationLength));
            findViewSafe(R.id.game_detail_guide_toast_btn).setOnClickListener(this);
            followButton = (Button) findViewSafe(R.id.game_detail_button_follow);
            followButton.setOnClickListener(this);
            // Hidden until onRequestFinished finds that the game allows following.
            followButton.setVisibility(View.INVISIBLE);
            downloadProgressView = (DownloadProgressView) findViewSafe(R.id.btnDownload);
            downloadProgressView.setOnClickListener(this);

            drawer = (SlidingDrawer) findViewSafe(R.id.drawer);
            // Touch mode 2 is the same value GameDetailWebView sets while its content is near the
            // top.
            drawer.setTouchMode(2);
            drawer.headerVisibilityListener = this;
            drawer.setPosition(MenuDrawer.Position.TOP);

            tabLayout = (TabLayout) findViewSafe(R.id.tabLayout);

            // The pager shows the tabItems hosts through pagerAdapter; the gallery and video list
            // ids are registered as excluded views while excludeHitTest is on.
            viewPager = (CustomViewPager) findViewSafe(R.id.game_detail_viewpager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setLocked(false);
            viewPager.allowInterceptMove = false;
            viewPager.excludeHitTest = true;
            viewPager.addExcludedView(R.id.rvGameImage);
            viewPager.addExcludedView(R.id.rvGameVideo);
            drawer.viewPager = viewPager;
            // Rotations about the view centre: open turns 0 to -180 degrees and close turns back,
            // each over 150 ms, and fillAfter holds the end angle after the animation stops.
            rotateToOpen = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateToOpen.setInterpolator(linearInterpolator);
            rotateToOpen.setDuration(150);
            rotateToOpen.setFillAfter(true);
            rotateToClose = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateToClose.setInterpolator(linearInterpolator);
            rotateToClose.setDuration(150);
            rotateToClose.setFillAfter(true);
            // One full turn per 1000 ms around the centre.
            rotateLoop = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // The loop runs until clearAnimation is called on refresh
            // completion.
            rotateLoop.setRepeatCount(Animation.INFINITE);
            rotateLoop.setDuration(1000);
            rotateLoop.setInterpolator(linearInterpolator);

            // Pull-to-refresh uses a WaterDropHeader as its UI handler and GameDetailPtrHandler
            // for the refresh decision.
            refreshLayout = (PtrFrameLayout) findViewSafe(R.id.prtframelayout);
            ptrHandler = new WaterDropHeader(getActivity());
            refreshLayout.g();
            refreshLayout.addPtrUIHandler((RefreshUiHandler) ptrHandler);
            refreshLayout.mPtrHandler = new GameDetailPtrHandler(this);

            // 通过Arguments取得gameId以及其他参数
            arguments = getBundleArguments();
            // Without arguments gameId stays 0, no request starts and the state view remains in
            // LOADING.
            if (arguments != null) {
                tabTag = arguments.getString("tabTag");
                gameId = arguments.getInt("gameId");
                // The list position defaults to -1; a download click reports the "cnxh_all-zq"
                // stat only when it is not -1.
                int lastGameId = arguments.getInt("lastGameId", -1);
                downloadProgressView.listPosition = lastGameId;
                AppNavigator.getFileUrlBase(app);
                // Initial button text comes from the local follow cache; the server state can
                // change it later through "base_biz_follow_state_change".
                isFollowed = InterestedGameManager.getInstance().isGameFollowed(gameId);
                if (isFollowed) {
                    followButton.setText("取消订阅");
                } else {
                    followButton.setText("订阅");
                }
                // The answer comes back through this page's RequestListener methods,
                // onRequestFinished on success and onRequestError on failure.
                StrategyDataRequestTask request = new StrategyDataRequestTask(gameId);
                request.executeAsync(this);
                StatInfo info = arguments.getParcelable("statInfo");
                String statName;
                // A missing "statInfo" argument is replaced by an empty StatInfo, so later code
                // can read its fields without null checks.
                if (info == null) {
                    info = new StatInfo();
                }
                // For example a1 "ss" gives "xqy_ss", while an empty or null a1 gives "xqy".
                if (TextUtils.isEmpty(info.a1)) {
                    statName = "xqy";
                } else {
                    statName = "xqy_" + info.a1;
                }
                StatManager.getInstance().recordEventFull("detail_game", info.a1, String.valueOf(gameId), info.a3);
                this.statSource = statName;
                this.statInfo = info;
                // A JSON array of a "btn_down" stat for this page and, only when the ad position
                // id is not blank, an "ad_down" stat with the ad fields; the download opt later
                // uses it as the stat data.
                this.statObject = StatReporter.toJsonArray(
                        StatReporter.buildSimpleStatObject("btn_down", statName, String.valueOf(gameId), ""),
                        StringUtil.isNotBlank(info.adPosId)
                                ? StatReporter.buildStatObject("ad_down", info.ada1, String.valueOf(gameId), null,
                                String.valueOf(info.admId), String.valueOf(info.adPosId))
                                : null);

                // The download button gets the page name, stat info and stat array so its own
                // download events are attributed to this page.
                DownloadProgressView dpView = this.downloadProgressView;
                String sourceStatName = this.statSource;
                StatInfo sourceStatInfo = this.statInfo;
                Object cookie = this.statObject;
                dpView.fromPage = sourceStatName;
                dpView.statInfo = sourceStatInfo;
                dpView.gameInfo = cookie;
            }
        }
        // ConsumeTouchListener is attached to the root view on every call.
        contentView.setOnTouchListener(new ConsumeTouchListener(this));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final String getStatColumn() {
        return "zq";
    }

    // Binds the tab strip to viewPager and tags each tab with its host's getOriginalUrl, for
    // example "zq_gift" for a web tab. It must run after the tab list and adapter are updated,
    // which is why onRequestFinished calls it from its finally block.
    private void setupTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabItems.size(); i++) {
            tabLayout.getTabAt(i).tag = tabItems.get(i).getOriginalUrl();
        }
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
        // Tab selections pass through TabChangeListener to TabSelectedListener, which holds this
        // page.
        tabLayout.onTabSelectedListener = new TabChangeListener(tabSelectedListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Dispatches on the notification id. Most download branches first check isSameDownload, then
    // change only state fields on downloadRecord and redraw the button through
    // refreshDownloadButton; super.onNotify runs after every branch, matched or not.
    @Override
    public void onNotify(Notification notification) {
        String id = notification.mId;
        if (id.equals("base_biz_download_event_new_download_task")) {
            // Only APP_TYPE records replace the page record; it is rebuilt from the cache so the
            // main and packet downloads stay merged.
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(record)) {
                downloadPending = false;
                if (record.type == DownloadRecord.APP_TYPE) {
                    newDownloadTask = true;
                    downloadRecord = getMergedDownloadRecord(record.gameId, record.pkgName);
                    if (downloadRecord != null) {
                        // 这里需要执行显式的复制，因为record里面的downloadState可能和缓存里的不同
                        downloadRecord.downloadState = record.downloadState;
                        downloadRecord.errorState = record.errorState;
                        refreshDownloadButton();
                    }
                    // The start toast appears only for the game registered last for quick
                    // download; the game id is removed from the quick-download list either way.
                    if (QuickDownloadManager.isGameIdForQuickDownload(record.gameId)) {
                        if (QuickDownloadManager.isLastForQuickDownload(record.gameId)) {
                            Logger.debug("H5Page#GameDetailPage gameId:" + record.gameId + ", appName:" + record.appName, new Object[0]);
                            // This uses the merged record's appName, or the event record's when
                            // the cache lookup above returned null.
                            String toastTitle = String.format(resources.getString(R.string.quick_download_start_text), downloadRecord != null ? downloadRecord.appName : record.appName);
                            showDownloadToast(toastTitle, null, null);
                        }
                        QuickDownloadManager.removeGameIdFromBrowserShare(record.gameId);
                    }
                }
            }
        } else if (id.equals("base_biz_package_installed")) {
            // Needs gameType 1 and a matching package name; the record is then marked complete
            // without error and the button is enabled again.
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            if (downloadRecord != null &&
                    downloadRecord.gameId == installedGameInfo.gameId &&
                    gameType == 1 &&
                    installedGameInfo.packageName.equals(downloadRecord.pkgName)) {
                newDownloadTask = false;
                downloadRecord.downloadState = DownloadRecord.STATE_COMPLETE;
                downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                downloadProgressView.setEnabled(true);
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_package_start_silent_install")) {
            // The button stays disabled while the silent install runs, until a clear-state event
            // enables it again.
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(record)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_INSTALLING;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
                downloadProgressView.setEnabled(false);
            }
        } else if (id.equals("base_biz_package_start_extracting_data_package")) {
            // Extraction also disables the button; progress arrives through
            // "base_biz_package_extracting_data_package".
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(record)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_EXTRACTING;
                downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                downloadProgressView.setEnabled(false);
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_package_clear_installing_or_extracting_state")) {
            // Leaves installing or extracting by returning to COMPLETE and re-enabling the button.
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(record)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_COMPLETE;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
                downloadProgressView.setEnabled(true);
            }
        } else if (id.equals("base_biz_package_extracting_data_package")) {
            // Unlike the other branches, this one replaces downloadRecord with the event's record
            // object rather than copying fields into it, then stores the progress value for the
            // button.
            Bundle bundle = notification.mBundleData;
            if (bundle != null) {
                DownloadRecord download_record = bundle.getParcelable("download_record");
                int progress = bundle.getInt("progress");
                if (isSameDownload(download_record)) {
                    downloadPending = false;
                    downloadRecord = download_record;
                    downloadRecord.downloadState = DownloadRecord.STATE_EXTRACTING;
                    downloadProgress = progress;
                    refreshDownloadButton();
                }
            }
        } else if (id.equals("base_biz_download_event_prepare")) {
            // Prepare, queue and pending each set their own state and copy the event's error state
            // into the page record.
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(record)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_INIT;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_queue")) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(record)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_QUEUE;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_pending")) {
            DownloadRecord record = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(record)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_PENDING;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_receive_file_length")) {
            // This event wraps the record in DownloadEventData; receiving the file length means
            // the transfer has started, so the state becomes DOWNLOADING.
            DownloadEventData data = notification.mBundleData.getParcelable("download_event_data");
            if (isSameDownload(data.downloadRecord)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_DOWNLOADING;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_pause")) {
            // The local variable hides the field, so the field is written through
            // this.downloadRecord.
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(downloadRecord)) {
                downloadPending = false;
                this.downloadRecord.downloadState = DownloadRecord.STATE_PAUSE;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_resume")) {
            // A resume puts the record back to STATE_INIT until the next progress event.
            DownloadEventData data = notification.mBundleData.getParcelable("download_event_data");
            if (isSameDownload(data.downloadRecord)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_INIT;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_cancel")) {
            // Cancel only clears the retry flag and redraws; the record itself is reset by
            // "base_biz_delete_download_record_complete".
            DownloadRecord d = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(d)) {
                downloadPending = false;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_complete")) {
            // 下载完成
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(downloadRecord)) {
                downloadPending = false;
                // Saved before being overwritten, so the time-saved figure uses the length the
                // page knew, which may be the merged main plus packet length.
                long oldFileLength = this.downloadRecord.fileLength;
                this.downloadRecord.downloadState = DownloadRecord.STATE_COMPLETE;
                this.downloadRecord.errorState = downloadRecord.errorState;
                this.downloadRecord.downloadedBytes = downloadRecord.downloadedBytes;
                this.downloadRecord.fileLength = downloadRecord.fileLength;
                refreshDownloadButton();
                //快速下载弹层
                if (QuickDownloadManager.isGameIdForQuickDownload(downloadRecord.gameId)) {
                    if (QuickDownloadManager.isLastForQuickDownload(downloadRecord.gameId)) {
                        // Worked example: 100 MB gives 100 times 0.07, which is 7.0, and is
                        // formatted by formatSeconds; 1000 MB gives 70.0, which is 60 or more, so
                        // formatMinutes gets 70. BigDecimal built from the decimal strings keeps
                        // the product free of binary rounding.
                        double fileSize = ToastUtil.toMegabytes(oldFileLength);
                        Double saveTime = (new BigDecimal(Double.toString(fileSize))).multiply(new BigDecimal(Double.toString(0.07))).doubleValue();
                        Logger.debug("H5Page#GameDetailPage saveTime : " + saveTime, new Object[0]);
                        String formatTime = "";
                        if (saveTime >= 60) {
                            formatTime = ToastUtil.formatMinutes(saveTime.intValue());
                        } else {
                            formatTime = ToastUtil.formatSeconds(saveTime.doubleValue());
                        }
                        SpannableStringBuilder toastContent = new SpannableStringBuilder(resources.getText(R.string.quick_download_save_text) + formatTime);
                        // The highlight starts where formatTime begins inside the combined text.
                        int position = toastContent.length() - formatTime.length();
                        toastContent.setSpan(
                                new ForegroundColorSpan(resources.getColor(R.color.toast_content_text_second_color)),
                                position, toastContent.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String h5Title = String.format(resources.getString(R.string.quick_download_complete_text), downloadRecord.appName);
                        showDownloadToast(h5Title, formatTime, toastContent);
                    }
                }
            }
        } else if (id.equals("base_biz_download_event_retry")) {
            // The retry event carries only a game id, so it is matched on gameId alone; it sets
            // the retry flag and marks the record as retrying.
            int retryGameId = notification.mBundleData.getInt("gameId");
            if (downloadRecord != null && downloadRecord.gameId == retryGameId) {
                downloadPending = true;
                this.downloadRecord.errorState = DownloadRecord.ERROR_STATE_RETRYING;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_error")) {
            // Both state fields are copied from the event, and downloadPending keeps its current
            // value.
            DownloadRecord downloadRecord = notification.mBundleData.getParcelable("download_record");
            if (isSameDownload(downloadRecord)) {
                this.downloadRecord.downloadState = downloadRecord.downloadState;
                this.downloadRecord.errorState = downloadRecord.errorState;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_download_event_progress_update")) {
            // Bytes and length come from the event data, not from the cache merge.
            DownloadEventData data = notification.mBundleData.getParcelable("download_event_data");
            if (isSameDownload(data.downloadRecord)) {
                downloadPending = false;
                downloadRecord.downloadState = DownloadRecord.STATE_DOWNLOADING;
                downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                downloadRecord.downloadedBytes = data.downloadedBytes;
                downloadRecord.fileLength = data.fileLength;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_delete_download_record_complete")) {
            // 删除下载记录后，把原先的downloadRecord基本属性重新赋值给新生成的downloadRecord
            // A record that is still stored belongs to a game that was not deleted.
            if (downloadRecord != null && SingletonRegistry.getInstance(DownloadDatabase.class)
                    .getRecord(downloadRecord.gameId, downloadRecord.pkgName) == null) {
                DownloadRecord record = new DownloadRecord();
                record.versionCode = downloadRecord.versionCode;
                record.gameId = downloadRecord.gameId;
                record.pkgName = downloadRecord.pkgName;
                record.appName = downloadRecord.appName;
                record.appUrl = downloadRecord.appUrl;
                downloadRecord = record;
                newDownloadTask = false;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_package_uninstalled")) {
            InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
            if (downloadRecord != null && downloadRecord.gameId == installedGameInfo.gameId) {
                downloadPending = false;
                refreshDownloadButton();
            }
        } else if (id.equals("base_biz_follow_state_change")) {
            // A missing or malformed array becomes empty, so nothing changes.
            JSONArray gameJson;
            try {
                gameJson = new JSONArray(notification.mBundleData.getString("follow_game_array"));
            } catch (Exception e) {
                gameJson = new JSONArray();
            }
            for (int index = 0; index < gameJson.length(); index++) {
                JSONObject gameObject = ToastUtil.getJsonObject(gameJson, index);
                // Entries without "gameId" read as -1 and are skipped.
                int followGameId = ToastUtil.getInt(gameObject, "gameId", -1);
                // A follow event that arrives before the detail request finishes is ignored.
                if (followGameId != -1 && gameDetail != null && gameDetail.game != null
                        && followGameId == gameDetail.game.getGameId()) {
                    isFollowed = ToastUtil.optBoolean(gameObject, "isFollow");
                    followButton.setText(isFollowed ? "取消订阅" : "订阅");
                }
            }
        } else if (id.equals("forum_refresh_complete")) {
            // Ends the pull-to-refresh and the spinning refresh icon.
            refreshLayout.refreshComplete();
            if (refreshButton != null) {
                refreshButton.clearAnimation();
            }
        } else if (id.equals("base_biz_page_switch_tab")) {
            // Adds the strategy tags and game id to the notification's own bundle and opens
            // GameStrategyFragment with it.
            notification.mBundleData.putParcelableArrayList("tabs", strategyTags);
            notification.mBundleData.putInt("game_id", gameId);
            startFragment(GameStrategyFragment.class, notification.mBundleData);
        } else if (id.equals("game_detail_header_event")) {
            // Both cases call reloadPage after moving the drawer; only the direction differs.
            boolean showOrHideHeader = notification.mBundleData.getBoolean("bundle_show_or_hide_header");
            if (showOrHideHeader) {
                drawer.openMenu(true);
                reloadPage();
            } else {
                drawer.closeMenu();
                reloadPage();
            }
        } else if (id.equals("base_biz_sina_share_result")) {
            // Unregistering first means only one result is handled per share. A cancel shows
            // nothing; otherwise a new ShareCallback shows the success or failure dialog.
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_sina_share_result", this);
            Bundle bundle = notification.mBundleData;
            boolean isCancel = bundle.getBoolean("bundle_param_is_cancel");
            if (!isCancel) {
                boolean isSuccess = bundle.getBoolean("bundle_param_is_success");
                if (isSuccess) {
                    GameDetailNativePage.ShareCallback shareStateListener = new ShareCallback();
                    shareStateListener.onShareFinished();
                } else {
                    GameDetailNativePage.ShareCallback shareStateListener = new ShareCallback();
                    shareStateListener.onShareCanceled();
                }
            }
        }
        super.onNotify(notification);
    }

    // Records the subscribe click stat, then follows right away with a valid session and no
    // account sync; otherwise it logs in first and RefreshOnCodeCallback receives the login info.
    // Needs gameDetail loaded.
    private void onSubscribeClick() {
        StatManager.getInstance().recordEventFull("btn_bookonlinegame", "xqy_xq", String.valueOf(gameDetail.game.getGameId()), "");
        if (UserSession.isSessionValid() && !AccountGlobals.isSyncing) {
            followGame();
        } else {
            LoginInfo loginInfo = new LoginInfo(1);
            loginInfo.displayName = resources.getString(R.string.login);
            loginInfo.avatarUrl = resources.getString(R.string.subscribe_login_notice);
            loginInfo.summary = "floatview";
            StatInfo info = new StatInfo();
            info.a1 = "gz";
            loginInfo.statInfo = info;
            AccountManager.getInstance().login(new RefreshOnCodeCallback(this, loginInfo));
        }
    }

    // Builds the follow entry from the loaded game and disables the button with a progress text
    // until SubscribeCallback reports back.
    private void followGame() {
        InterestedGame game = new InterestedGame();
        game.gameName = gameDetail.game.getGameName();
        game.summary = app.getString(R.string.interested_game_no_summary);
        game.logourl = gameDetail.game.getIconUrl();
        game.gameId = gameDetail.game.getGameId();
        game.packageName = gameDetail.game.getPackageName();
        followButton.setEnabled(false);
        followButton.setText("订阅中...");
        InterestedGameManager.getInstance().followGame(game, new SubscribeCallback(this));
    }

    /**
     * 清空统计项 a1 为 ss_rc 或 ss_mrgjc 时的 a3
     */
    private static void stripStatistics(Object col) {
        // Works in place on a JSONArray of stat objects or a single JSONObject; any other type is
        // left untouched. For example {"a1":"ss_rc","a3":"x"} ends with a3 "".
        if (col instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) col;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject child = ToastUtil.getJsonObject(jsonArray, i);
                if (StringUtil.equalsSafe("ss_rc", ToastUtil.getString(child, "a1")) ||
                        StringUtil.equalsSafe("ss_mrgjc", ToastUtil.getString(child, "a1"))) {
                    ToastUtil.put(child, "a3", "");
                }
            }
        }
        if (col instanceof JSONObject) {
            JSONObject child = (JSONObject) col;
            if (StringUtil.equalsSafe("ss_rc", ToastUtil.getString(child, "a1")) ||
                    StringUtil.equalsSafe("ss_mrgjc", ToastUtil.getString(child, "a1"))) {
                ToastUtil.put(child, "a3", "");
            }
        }
    }

    // Matches on game id and package name; the package names are first compared by reference,
    // which also covers both being null, and then with equals.
    private boolean isSameDownload(DownloadRecord record) {
        return record != null && downloadRecord != null &&
                record.gameId == downloadRecord.gameId &&
                (record.pkgName == downloadRecord.pkgName || record.pkgName.equals(downloadRecord.pkgName));
    }

    @Override
    public void onClick(View v) {
        // The fallback is applied before the switch, and the download button gets the resulting
        // page name on every click.
        if (statSource == null || "".equals(statSource)) {
            statSource = SettingsManager.getInstance().getPreferences().getString(
                    "open_game_detail_page_from_which_page", "");
        }
        // 改变详情下载按钮中的statSource（归属页面）
        this.downloadProgressView.fromPage = statSource;
        switch (v.getId()) {
            // The drawer opens and the current tab is refreshed only when refreshEmptyLayout
            // returns true.
            case R.id.tvHeaderBarTitle: // 切换header
                if (refreshEmptyLayout()) {
                    drawer.openMenu(true);
                    int index = viewPager.getCurrentItem();
                    StatManager.getInstance().recordEventFull("bar_top", "bksy_all", "", "");
                    WebPageHost wph = tabItems.get(index);
                    refreshTab(wph);
                }
                break;
            case R.id.forum_native_page_button_refresh: // 刷新按钮
                // Reloads the page and starts the pull-to-refresh animation.
                reloadPage();
                refreshLayout.autoRefresh();
                break;
            case R.id.game_detail_bottom_button_forum:
                // Opens a new thread only when the current tab is the native forum and more than
                // 1000 ms have passed since the previous tap. The time is updated on every tap, so
                // taps at 0, 600 and 1200 ms open one thread, at 0 only.
                if (System.currentTimeMillis() - lastForumClickTime > 1000 &&
                        tabItems.get(viewPager.getCurrentItem()) instanceof NativeForum) {
                    ((NativeForum) tabItems.get(viewPager.getCurrentItem())).openNewThread();
                }
                lastForumClickTime = System.currentTimeMillis();
                break;
            case R.id.game_detail_button_follow:
                // An unfollow first records its stat and, only while the fragment is resumed,
                // shows a confirmation dialog whose choice is handled by GameDetailReloadListener.
                if (isFollowed) {
                    StatManager.getInstance().recordEventFull("btn_unbookonlinegame", "xqy_xq", "" + gameDetail.game.getGameId(), "");
                    if (isResumed()) {
                        MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
                        dialog.setTitle(app.getResources().getString(R.string.text_cancel_subscribing));
                        dialog.setPositiveText("关闭");
                        dialog.setNegativeText("确定");
                        dialog.setMessage(resources.getString(R.string.unfollow_comfirm_notice));
                        dialog.callback = new GameDetailReloadListener(this);
                        dialog.showWithOptions(true, false);
                    }
                } else {
                    onSubscribeClick();
                    hideFollowTip();
                }
                break;
            case R.id.game_detail_guide_toast_btn:
                hideFollowTip();
                break;
            // Any exception thrown here is logged and the click is dropped.
            case R.id.btnDownload: {
                try {
                    if (gameType == 1) {
                        DownloadProgressView progressView = this.downloadProgressView;
                        // A running download is stopped by a message to the download module; the
                        // flag asks it to call back to JS.
                        if (progressView.state == DownloadStatus.DOWNLOADING) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("game_id", progressView.downloadRecord.gameId);
                            bundle.putString("bundle_package_name", progressView.downloadRecord.pkgName);
                            bundle.putBoolean("bundle_should_callback_js", true);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_stop_download_app", bundle);
                        } else if (progressView.state == DownloadStatus.PAUSED
                                || progressView.state == DownloadStatus.RETRY) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("game_id", progressView.downloadRecord.gameId);
                            bundle.putString("bundle_package_name", progressView.downloadRecord.pkgName);
                            FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessage("download_resume_download_app", bundle);
                        } else if (progressView.state == DownloadStatus.DOWNLOAD
                                || progressView.state == DownloadStatus.DOWNLOAD_OLD
                                || progressView.state == DownloadStatus.UPGRADE) {
                            progressView.initViews();
                            if (progressView.listPosition != -1) {
                                StatManager.getInstance().recordEventFull("btn_down", "cnxh_all-zq",
                                        String.valueOf(progressView.listPosition),
                                        String.valueOf(progressView.downloadRecord.gameId));
                            }
                        } else if (progressView.state == DownloadStatus.OPEN) {
                            AppNavigator.launchApp(BrivoViaClientApplication.getInstance(), progressView.downloadRecord.pkgName);
                            Calendar instance = Calendar.getInstance();
                            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(instance.getTime());
                            if (-1 != progressView.relatedPosition && 3 != progressView.relatedPosition) {
                                InterestedGameManager.reportOpenButtonClick(progressView.relatedPosition, progressView.downloadRecord.gameId);
                            } else if (progressView.fromPage != null && !"".equals(progressView.fromPage)) {
                                StatManager.getInstance().recordStatKey("btn_open`" + progressView.fromPage + "`"
                                        + progressView.downloadRecord.gameId + "`" + time);
                            } else if (progressView.statInfo != null) {
                                StatReporter.reportStatInfo(progressView.statInfo);
                            }
                        } else if (progressView.state == DownloadStatus.INSTALL) {
                            DownloadRecord record = SingletonRegistry.getInstance(DownloadDatabase.class)
                                    .getRecord(progressView.downloadRecord.gameId, progressView.downloadRecord.pkgName);
                            if (record != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("parcelable_val", record);
                                bundle.putInt("cmd", 6);
                                IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
                                if (-1 != progressView.relatedPosition && 3 != progressView.relatedPosition) {
                                    InterestedGameManager.reportInstallButtonClick(progressView.relatedPosition, record.gameId);
                                } else if (progressView.fromPage != null && !"".equals(progressView.fromPage)) {
                                    StatManager.getInstance().recordStatKey("btn_install`" + progressView.fromPage + "`"
                                            + record.gameId + "`");
                                } else if (progressView.statInfo != null) {
                                    StatReporter.reportStatInfo(progressView.statInfo);
                                }
                            }
                        }
                    } else if (gameType == 2) {
                        final int gameId = gameDetail.game.getGameId();
                        String hrefUrl = gameDetail.game.getServerUrl();
                        AppUtils.openUrl(hrefUrl);
                        if (-1 != enterGameIndex) {
                            InterestedGameManager.reportEnterGameButtonClick(enterGameIndex, gameId);
                        } else {
                            if (!TextUtils.isEmpty(statSource)) {
                                StatManager.getInstance().recordStatKey("btn_entergame`" + statSource
                                        + "`" + gameId + "`");
                            } else {
                                StatReporter.reportStatInfo(statInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.warn(e);
                }
                break;
            }
            case R.id.game_detail_activity_entracne: // 活动
                if (null != activeInfo) {
                    StatManager.getInstance().recordEvent("btn_carnivalsuspend", "xqy_xq", "" + gameId);
                    AppUtils.switchToPage("browser", null, activeInfo.redirectUrl);
                }
                break;
            // The full-screen loading view runs the detail request again.
            case R.id.game_detail_loading_fullscreen: {
                    CommonViewHelper.toggleLoadingView(findViewSafe(R.id.game_detail_loading_fullscreen), true);
                    StrategyDataRequestTask request = new StrategyDataRequestTask(gameId);
                    request.executeAsync(this);
                }
                break;
            default:
                break;
        }
    }

    // The single place that pushes gameType, the record, both flags and the extraction progress to
    // the button; every state change above ends here.
    private void refreshDownloadButton() {
        downloadProgressView.bindDownloadState(gameType, downloadRecord, newDownloadTask, gameDetail, downloadProgress);
    }

    @Override
    public final void setTitleText(String title) {
    }

    // Returns the cached record for the game, with the extra record's bytes and length added in
    // when both records have a positive file length. For example, 40 of 100 bytes plus 10 of 50
    // gives 50 of 150. The merge is done on a copy, so the cached record object is not changed.
    private static DownloadRecord getMergedDownloadRecord(int gameId, String pkgName) {
        DownloadDatabase downloadRecordCache = SingletonRegistry.getInstance(DownloadDatabase.class);
        DownloadRecord record = downloadRecordCache.getRecord(gameId, pkgName);
        DownloadRecord packetRecord = downloadRecordCache.getPacketRecord(gameId, pkgName);
        if (record != null && packetRecord != null && record.fileLength > 0 && packetRecord.fileLength > 0) {
            record = AppUtils.copyParcelable(record, DownloadRecord.CREATOR);
            record.downloadedBytes += packetRecord.downloadedBytes;
            record.fileLength += packetRecord.fileLength;
            // A finished main file with an unfinished packet takes the packet's state, so a
            // download still in progress is not shown as complete.
            if (record.downloadState == DownloadRecord.STATE_COMPLETE && packetRecord.downloadState != DownloadRecord.STATE_COMPLETE) {
                record.downloadState = packetRecord.downloadState;
            }
        }
        return record;
    }

    @Override
    public void onRequestFinished(Request invoker, Bundle args) {
        // The answer is ignored once the fragment has no activity.
        if (getActivity() == null)
            return;
        drawer.openMenu(true);
        if (args != null) {
            // The class loader must be set before the parcelables can be read back out of the
            // bundle.
            args.setClassLoader(GameDetail.class.getClassLoader());
            gameDetail = args.getParcelable("bundle_game_base_data");
            gameDetailDataList = args.getParcelableArrayList("bundle_game_detail_data");

            // Without a game the page shows the error view, telling it whether the network is
            // unavailable.
            if (gameDetail == null || gameDetail.game == null) {
                stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
                return;
            }
            Game game = gameDetail.game;
            if (game != null) {
                gameType = game.getGameType();
                NGImageView imgLogo = (NGImageView) findViewSafe(R.id.game_detail_image_logo);
                TextView tvName = (TextView) findViewSafe(R.id.game_detail_text_game_name);

                TextView tvCategoryOrSize = (TextView) findViewSafe(R.id.game_detail_text_game_info_1);
                TextView tvSizeOrStatus = (TextView) findViewSafe(R.id.game_detail_text_game_info_2);
                TextView tvStatus = (TextView) findViewSafe(R.id.game_detail_text_game_info_3);
                final View divider1 = findViewSafe(R.id.game_detail_separator_1);
                final View divider2 = findViewSafe(R.id.game_detail_separator_2);
                RatingBar ratingScore = (RatingBar) findViewSafe(R.id.game_detail_rating_score);
                RatingBar excellentRatingScore = (RatingBar) findViewSafe(R.id.game_detail_rating_score_excellent);
                TextView tvGameScore = (TextView) findViewSafe(R.id.game_detail_text_score);
                TextView tvGameScoreUnit = (TextView) findViewSafe(R.id.game_detail_text_score_unit);
                RelativeLayout layoutBaseInformation = (RelativeLayout) findViewSafe(R.id.game_detail_layout_base_information);
                View imgExcellent = findViewSafe(R.id.game_detail_image_excellent);

                int borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resources.getDisplayMetrics());

                // Before layout the logo reports a size of 0, so it is measured unconstrained to
                // get a size limit for the image loader.
                int desireWidth = imgLogo.getWidth();
                int desireHeight = imgLogo.getHeight();
                if (desireWidth == 0 || desireHeight == 0) {
                    imgLogo.measure(0, 0);
                    desireWidth = imgLogo.getMeasuredWidth();
                    desireHeight = imgLogo.getMeasuredHeight();
                }
                ImageLoader.DisplayOptions options = ImageOptionsRegistry.getSimpleRoundIconOptions(R.drawable.default_icon_9u, R.drawable.default_icon_9u, R.drawable.default_icon_9u, borderRadius).setMaxSize(desireWidth, desireHeight);
                imgLogo.setImageUrlWithOptions(game.getIconUrl(), options);

                tvName.setText(game.getGameName()); // 游戏名称
                tvCategoryOrSize.setText(game.getCategory()); // 游戏类别

                // For example 15728640 bytes gives 15.0M; a size of 0 or less hides the size text
                // and its divider.
                int fileSize = (int) game.getGameFileSize();
                if (fileSize > 0) {
                    double fileSizeM = fileSize / (1024.0 * 1024.0);
                    String msg = String.format("%1$.1fM", fileSizeM);
                    tvSizeOrStatus.setText(msg);
                } else {
                    tvSizeOrStatus.setVisibility(View.INVISIBLE); // 游戏大小不显示时就不显示第二个分割线
                    divider2.setVisibility(View.GONE);
                }

                String status = game.getStatus();
                boolean isSimple = gameDetail.game.getIsSimple();
                // The status is hidden when it is empty or the game is marked simple.
                if (TextUtils.isEmpty(status) || isSimple) {
                    tvStatus.setVisibility(View.INVISIBLE); // 游戏状态不显示时就不显示第一个分割线
                    divider1.setVisibility(View.GONE);
                } else {
                    tvStatus.setText(status);
                }
                boolean isExcellent = game.getIsExcellent();
                // The excellent style uses the second rating bar, light text on a coloured header
                // and the extra badge icon.
                if (isExcellent) {
                    ratingScore.setVisibility(View.INVISIBLE);
                    excellentRatingScore.setVisibility(View.VISIBLE);
                    tvName.setTextColor(0xffffffff);

                    final int exclusiveMainColor = Color.parseColor("#f8e4e1");
                    tvCategoryOrSize.setTextColor(exclusiveMainColor);
                    tvSizeOrStatus.setTextColor(exclusiveMainColor);
                    tvStatus.setTextColor(exclusiveMainColor);
                    divider1.setBackgroundColor(exclusiveMainColor);
                    divider2.setBackgroundColor(exclusiveMainColor);

                    tvGameScore.setTextColor(Color.parseColor("#fff21a")); // 分数显示黄色
                    tvGameScoreUnit.setTextColor(0xffffffff);
                    layoutBaseInformation.setBackgroundColor(Color.rgb(216, 86, 58));
                    imgExcellent.setVisibility(View.VISIBLE);
                    Drawable drawable = resources.getDrawable(R.drawable.icon_notification_you);
                    // The badge is 20 by 23 dp, converted to pixels.
                    drawable.setBounds(0, 0, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 23, resources.getDisplayMetrics()));
                    tvName.setCompoundDrawables(null, null, drawable, null);
                } else {
                    ratingScore.setVisibility(View.VISIBLE);
                    excellentRatingScore.setVisibility(View.GONE);
                    final int deeperTextColor = Color.parseColor("#333333");
                    tvName.setTextColor(deeperTextColor);
                    final int lighterTextColor = Color.parseColor("#898989");
                    tvCategoryOrSize.setTextColor(lighterTextColor);
                    tvSizeOrStatus.setTextColor(lighterTextColor);
                    tvStatus.setTextColor(lighterTextColor);
                    divider1.setBackgroundColor(lighterTextColor);
                    divider2.setBackgroundColor(lighterTextColor);
                    tvGameScore.setTextColor(Color.rgb(250, 151, 18)); // 分数显示橘色
                    tvGameScoreUnit.setTextColor(lighterTextColor);
                    layoutBaseInformation.setBackgroundColor(0xffffffff);
                    imgExcellent.setVisibility(View.GONE);
                    excellentRatingScore = ratingScore; // 后面统一用这个评分条显示分数
                }

                // A missing average score counts as 0; for example "3.76" sets the bar to 3.76 and
                // shows "3.8".
                double score = 0.0;
                if (!TextUtils.isEmpty(game.getAvgScore())) {
                    score = Double.valueOf(game.getAvgScore());
                }
                if (score > 0.0) {
                    tvGameScore.setVisibility(View.VISIBLE);
                    excellentRatingScore.setRating((float) score);
                    String scoreMsg = String.format("%1$.1f", score);
                    tvGameScore.setText(scoreMsg);
                } else {
                    excellentRatingScore.setRating(0); // 显示暂无评分并隐藏分数
                    tvGameScoreUnit.setText(resources.getString(R.string.no_average_score));
                    tvGameScore.setVisibility(View.GONE);
                }

                // The record comes from the cache merge when one exists; otherwise it is built
                // from the game's own id, package, version, URL, name and size.
                if (gameType == 1) // 只有gameType为1时才有下载逻辑
                {
                    int gameId = game.getGameId();
                    String pkgName = game.getPackageName();

                    DownloadRecord mergedRecord = getMergedDownloadRecord(gameId, pkgName);
                    if (mergedRecord != null) {
                        downloadRecord = mergedRecord;
                        newDownloadTask = true;
                    } else {
                        downloadRecord = new DownloadRecord();
                        downloadRecord.gameId = gameId;
                        downloadRecord.pkgName = pkgName;
                        if (game != null) {
                            downloadRecord.versionCode = game.getVersionCode();
                            downloadRecord.appUrl = game.getDownLoadUrl();
                            downloadRecord.appName = game.getGameName();
                            downloadRecord.fileLength = game.getGameFileSize();
                        }
                    }
                }

                // Only after the record is set does the button get drawn with the game's data.
                String title = game.getShortName();
                subToolBar.setTitle(title);
                refreshDownloadButton();
            } // end if (game != null)

            if (gameDetail.game == null) {
                stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
                return;
            } else {
                findViewSafe(R.id.game_detail_footer).setVisibility(View.VISIBLE);
            }

            // One optional follow-up action from the arguments: "follow", "download" or "share".
            final String opt = arguments.getString("opt");

            // Follow: without a ucid this is a normal subscribe. With a ucid and no session, the
            // user logs in as that ucid; otherwise an account-switch dialog names the current user
            // and the target, and falls back to the ucid when no nickname is given.
            if (StringUtil.equalsSafe("follow", opt)) {
                hideFollowTip();
                final String ucid = arguments.getString("ucid");
                String nickname = arguments.getString("nickName");
                if (!StringUtil.isEmpty(nickname)) {
                    nickname = URLDecoder.decode(nickname);
                }
                if (StringUtil.isEmpty(ucid)) {
                    onSubscribeClick();
                } else {
                    LoginInfo loginInfo = new LoginInfo(1);
                    loginInfo.displayName = resources.getString(R.string.login);
                    loginInfo.avatarUrl = resources.getString(R.string.login);
                    loginInfo.prefix = "uc";
                    loginInfo.summary = "floatview";
                    loginInfo.suffix = ucid;
                    StatInfo statInfo = new StatInfo();
                    statInfo.a1 = "gz";
                    loginInfo.statInfo = statInfo;
                    if (!StringUtil.isEmpty(ucid) && !UserSession.isSessionValid()) {
                        AccountManager.getInstance().login(new RefreshOnResultCallback(this, loginInfo));
                    } else {
                        AccountSwitchInfo switchInfo = new AccountSwitchInfo();
                        switchInfo.title = resources.getString(R.string.text_subscribe);
                        switchInfo.nickName = nickname;
                        Resources resource = getActivity().getResources();
                        StringBuffer buffer = new StringBuffer(resource.getString(R.string.switch_account_has_login));
                        buffer.append("<font color=#F99421>").append(UserSession.getUserName()).append("</font> <br />").append(resource.getString(R.string.switch_account_whether_switching));
                        buffer.append("<font color=#F99421>").append(switchInfo.nickName == null ? loginInfo.suffix : switchInfo.nickName).append("</font>").append(resource.getString(R.string.switch_account_do_subscribe));
                        switchInfo.message = buffer.toString();
                        // 增加账号切换窗口
                        AccountManager.getInstance().switchAccount(getActivity(), new RefreshOnCodeCallback(this, loginInfo), switchInfo);
                    }
                }
            } else if (StringUtil.equalsSafe("download", opt)) {
                // Download: stat data is a simple object from the incoming StatInfo when a1 is not
                // the empty string and the search preference is 0; otherwise it is the page's stat
                // array, with a3 cleared for the search entries.
                int fromSearch = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_search_action", 0);
                Object col = null;
                if (statInfo != null) {
                    String action = statInfo.action;
                    String a1 = statInfo.a1;
                    String a2 = statInfo.a2;
                    String a3 = statInfo.a3;
                    if (!"".equals(a1) && fromSearch == 0) {
                        col = StatReporter.buildSimpleStatObject(action, a1, a2, a3);
                    } else {
                        JSONObject statInfoSource = new JSONObject();
                        ToastUtil.put(statInfoSource, "statInfo", statObject);

                        col = ToastUtil.opt(statInfoSource, "statInfo");
                        stripStatistics(col);
                    }
                }

                Game downloadGame = gameDetail.game;
                // The download is started on the thread pool, not on the main thread.
                ThreadPools.execute(new DownloadStartRunnable(this, downloadGame, col));
            } else if (StringUtil.equalsSafe("share", opt)) {
                // Share: reads "shareInfo", or failing that "shareText", from
                // "bundle_param_object". A "sina" platform shares at once and waits for the result
                // notification. For others, ucid 0 with no session logs in first, a signed-in user
                // with a different ucid gets a switch dialog, and anything else shares directly.
                LoginInfo loginInfo;
                final String json = getBundleArguments().getString("bundle_param_object");
                JSONObject col = ToastUtil.parseJsonObject(json);
                if (col != null) {
                    JSONObject child = ToastUtil.getJsonObject(col, "shareInfo");
                    if (child == null) {
                        child = ToastUtil.getJsonObject(col, "shareText");
                    }
                    if (child != null) {
                        // A missing ucid reads as 0.
                        final int shareToUCID = ToastUtil.getInt(child, "ucid", 0);
                        final String shareToNickName = ToastUtil.getString(child, "nickname");
                        final String platform = ToastUtil.getString(child, "platform");
                        if ("sina".equals(platform)) {
                            shareTask = ShareUtils.createShareTaskWithListener(
                                    getActivity(),
                                    ShareUtils.parseShareParameter(col),
                                    platform,
                                    new ShareCallback());
                            FrameworkFacade.getInstance().getEnvironment().registerNotification(
                                    "base_biz_sina_share_result", this);
                        } else {
                            final int currentUCID = UserSession.getUcid();
                            loginInfo = new LoginInfo(1);
                            loginInfo.displayName = resources.getString(R.string.login);
                            loginInfo.avatarUrl = resources.getString(R.string.login);
                            loginInfo.prefix = "uc";
                            loginInfo.summary = "floatview";
                            loginInfo.suffix = String.valueOf(shareToUCID);
                            StatInfo statInfo = new StatInfo();
                            statInfo.a1 = "gz";
                            loginInfo.statInfo = statInfo;
                            if (currentUCID == 0 && !UserSession.isSessionValid()) {
                                AccountManager.getInstance().login(new PageLoadCallback(
                                        this, loginInfo, col, platform));
                            } else if (UserSession.isSessionValid() && currentUCID != shareToUCID) {
                                AccountSwitchInfo switchAccountInfo = new AccountSwitchInfo();
                                switchAccountInfo.title = resources.getString(R.string.share);
                                switchAccountInfo.nickName = shareToNickName;
                                Resources resource = getActivity().getResources();
                                StringBuffer buffer = new StringBuffer(resource.getString(R.string.switch_account_has_login));
                                buffer.append("<font color=#F99421>").append(UserSession.getUserName()).append("</font> <br />").append(resource.getString(R.string.switch_account_whether_switching));
                                buffer.append("<font color=#F99421>").append(switchAccountInfo.nickName == null ? loginInfo.suffix : switchAccountInfo.nickName).append("</font>").append(resource.getString(R.string.switch_account_do_share));
                                switchAccountInfo.message = buffer.toString();
                                // 增加账号切换窗口
                                AccountManager.getInstance().switchAccount(getActivity(),
                                        new SubscribeCheckCallback(this, loginInfo, col, platform),
                                        switchAccountInfo);
                            } else {
                                //直接分享
                                shareTask = ShareUtils.createShareTaskWithListener(
                                        getActivity(),
                                        ShareUtils.parseShareParameter(col),
                                        platform,
                                        new ShareCallback());
                            }
                        }
                    }
                }
            }

            // Tabs are rebuilt from the detail. A single existing tab whose current URL matches
            // detailUrl is kept; otherwise release frees the old hosts and a new native detail tab
            // is added first.
            String url = AppNavigator.getFileUrlBase(app);
            try {
                if (tabItems.size() > 1) {
                    tabItems.clear();
                }
                String detailUrl = url + "/game/info.html?gameId=" + gameDetail.game.getGameId();
                if (tabItems.size() == 0 || !tabItems.get(0).getCurrentUrl().equals(detailUrl)) {
                    release();
                    // Carries the game id, name and version name to the detail adapter.
                    ValueHolder gameBaseInfo = new ValueHolder();
                    gameBaseInfo.value = gameDetail.game.getGameId();
                    gameBaseInfo.title = gameDetail.game.getGameName();
                    if (gameDetail.game.pkgBase != null) {
                        gameBaseInfo.summary = gameDetail.game.pkgBase.versionName;
                    }
                    GameDetailDownloadView detailTabView = new GameDetailDownloadView(getActivity());
                    ArrayList<GameDetailData> gameDetails = gameDetailDataList;
                    detailTabView.recyclerView = new CommonRecyclerView(detailTabView.getContext());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    detailTabView.addView(detailTabView.recyclerView, params);
                    detailTabView.dataList = gameDetails;
                    detailTabView.adapter = new GameDetailAdapter(detailTabView.getContext(), detailTabView.dataList, gameBaseInfo);
                    detailTabView.adapter.setHasStableIds(true);
                    detailTabView.recyclerView.setLayoutManager(new LinearLayoutManager(detailTabView.getContext()));
                    int color = detailTabView.getContext().getResources().getColor(R.color.color_f5);
                    int height = detailTabView.getContext().getResources().getDimensionPixelSize(R.dimen.size_10);
                    // Row dividers are screen-wide, size_10 tall and filled with color_f5.
                    SolidColorDrawable drawable = new SolidColorDrawable(color, ToastUtil.getScreenWidth(detailTabView.getContext()), height);
                    drawable.setBounds(0, 0, ToastUtil.getScreenWidth(detailTabView.getContext()), height);
                    detailTabView.recyclerView.addItemDecoration(new DividerItemDecoration(drawable, (byte) 0));
                    detailTabView.recyclerView.setAdapter(detailTabView.adapter);
                    detailTabView.recyclerView.addOnScrollListener(new ScrollStateListener(detailTabView));
                    detailTabView.url = "zq_detail";
                    detailTabView.setTitleText("详情");
                    // Added first, so it is tab 0, and it becomes the drawer's content so the
                    // drawer follows its scrolling.
                    addTab(detailTabView);
                    detailTabView.drawer = drawer;
                    detailTabView.restoreDrawerPosition();
                    drawer.content = detailTabView;
                }

                drawer.dragEnabled = true;

                boolean isSimple = gameDetail.game.getIsSimple();
                //判断是否支持关注
                if (gameDetail.game.getIsFollowEnable()) {
                    followButton.setVisibility(View.VISIBLE);
                } else {
                    followButton.setVisibility(View.INVISIBLE);
                }
                //游戏状态
                GameStatus gameStatus = gameDetail.gameStatus;
                // Further tabs need gameStatus and are added in this order: gift when the game is
                // not simple or hasKa is 1, strategy when tags exist, "zq_wanyou" when a recommend
                // URL exists, forum when hasForum is 1. For example a simple game with hasKa 0, no
                // tags, no URL and hasForum 1 ends with detail and forum.
                if (gameStatus != null) {
                    if (!isSimple || gameStatus.hasKa == 1) {
                        createWebView("zq_gift", "礼包", url + "/game/gift.html?gameId=" + gameDetail.game.getGameId());
                    }
                    strategyTags = args.getParcelableArrayList("bundle_strategy_tag_data");
                    if (strategyTags != null && strategyTags.size() > 0) {
                        NativeGameStrategy addNativePage = new NativeGameStrategy(getActivity());
                        // Uses the gameId from the arguments, not the one from the loaded detail.
                        addNativePage.gameId = gameId; // 攻略需要用游戏ID作为请求的参数
                        addNativePage.bindTags(strategyTags);
                        addNativePage.strategyUrl = "zq_strategy";
                        addNativePage.setTitleText("攻略");
                        addTab(addNativePage);
                    }
                    if (!TextUtils.isEmpty(gameDetail.gameStatus.snsRecommendUrl)) {
                        createWebView("zq_wanyou", "玩友", gameDetail.gameStatus.snsRecommendUrl);
                    }
                    if (gameStatus.hasForum == 1) {
                        String h5Url = url + "/game/forum.html?gameId=" + gameDetail.game.getGameId();
                        GameForum gameForum = gameDetail.gameForum;
                        // The board URL from the forum data wins; the local forum page URL is used
                        // only when there is no forum data.
                        String forumUrl = gameForum != null ? gameForum.boardUrl : h5Url;
                        forumAttached = true;
                        NativeForum addForum = new NativeForum(getActivity());
                        addForum.listener = this;
                        addForum.bindEnvironment(FrameworkFacade.getInstance().getEnvironment());
                        addForum.setTabTag(forumTabId);
                        addForum.listView.listView.addHeaderView(addForum.headerView);
                        addForum.listView.setAdapter(addForum.adapter);
                        addForum.setTitleText("论坛");
                        addForum.pageSource = "zq_forum";
                        addForum.pageKey = forumUrl;
                        addTab(addForum);
                    }
                }
            } catch (Exception e) {
                // Tabs added before a failure stay, and the finally block still refreshes the
                // adapter and tab strip for them.
                Logger.error(e);
            } finally {
                pagerAdapter.notifyDataSetChanged();
                setupTabLayout();
            }
            // No tab at all means an error view; a single tab hides the tab strip.
            if (tabItems.size() == 0) {
                stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
                return;
            } else {
                if (tabItems.size() == 1) {
                    tabLayout.setVisibility(View.GONE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                }
                final ActiveNotificationManager activeNotificationManager = ActiveNotificationManager.getInstance();
                int the_gameId = gameId;
                ActiveInfoListener activeInfoListener = new ActiveInfoListener(this);
                GameActiveInfoRequest gameActiveInfoRequest = new GameActiveInfoRequest(the_gameId);
                // Activity info is loaded separately; ActiveInfoListener receives the result
                // through the notification manager.
                gameActiveInfoRequest.executeWithCallback(new ActiveInfoLoadListener(activeNotificationManager, activeInfoListener));

                String tagName = this.tabTag;
                if (tagName != null) {
                    selectTabByName(tagName);
                }

                GameDetail baseData = gameDetail;
                if (baseData != null && baseData.game != null) {
                    Game baseInfo = baseData.game;
                    assert (baseInfo != null);

                    // Share parameters fall back to resource defaults for an empty title, ad URL
                    // or share URL, and to "" for an empty summary.
                    shareParameter = new ShareParameter();
                    String summary = baseInfo.getDescription();
                    String sourceUrl = resources.getString(R.string.game_detail_share_game_url_default,
                            baseInfo.getGameId(), baseInfo.getGameId());
                    String content = getString(R.string.share_content_default);
                    String strAdUrl = getString(R.string.share_content_ad_url_default);
                    String imgUrl = baseInfo.getIconUrl();
                    String iconUrl = baseInfo.getIconUrl();
                    String title = null;
                    if (baseInfo != null) {
                        title = baseInfo.getGameName();
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = resources.getString(R.string.share_content_title_default);
                    }
                    if (TextUtils.isEmpty(summary)) {
                        summary = "";
                    }
                    if (TextUtils.isEmpty(strAdUrl)) {
                        strAdUrl = resources.getString(R.string.game_detail_ad_url_default);
                    }
                    if (TextUtils.isEmpty(sourceUrl)) {
                        sourceUrl = resources.getString(R.string.game_detail_share_url_default);
                    }

                    shareParameter.put("title", title);
                    // Removes markup tags: "<b>Fun</b> game" becomes "Fun game"; (.|\n) lets a tag
                    // span lines and the lazy *? stops at the first '>'.
                    shareParameter.put("content", summary.replaceAll("<(.|\n)*?>", ""));
                    shareParameter.put("shareUrl", sourceUrl);
                    shareParameter.put("innerUrl", sourceUrl);
                    shareParameter.put("imgUrl", imgUrl);
                    shareParameter.put("iconUrl", iconUrl);
                    shareParameter.put("adWord", content);
                    shareParameter.put("adUrl", strAdUrl);
                    shareParameter.put("from", "self");
                    StatInfo sinfo = new StatInfo();
                    sinfo.action = "btn_share";
                    sinfo.a1 = "zq_all";
                    sinfo.a2 = String.valueOf(baseInfo.getGameId());
                    sinfo.a3 = "";
                    shareParameter.setStatInfo(sinfo);
                }

                stateView.setState(NGStateView.ViewState.CONTENT);
                // The page switches to CONTENT and then posts GameDetailPostRunnable to the main
                // thread.
                ThreadPools.postToMain(new GameDetailPostRunnable(this));
            }
        } else {
            // A request that finished without a bundle is shown as an error.
            stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
        }
    }

    /**
     * 增加新的Tab
     */
    @Override
    public final WebViewEx createWebView(String tag, final String title, final String url) {
        // The tag becomes the web view tag that the container reports as its stat tag; the URL is
        // only stored, and loading waits until load is called on the container.
        WebPageContainer containerPage = createWebPageContainer();
        ((WebViewEx) containerPage.webView).setTag(tag);
        containerPage.setTitleText(title);
        ((WebViewEx) containerPage.webView).currentUrl = url;
        addTab((WebPageHost) containerPage);
        return containerPage.webView;
    }

    @Override
    public void onRequestError(Request invoker, Bundle args, int errorType, int errorCode, String errorMsg) {
        // Any request error shows the error view, flagged by whether the network is unavailable.
        stateView.showError(NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
    }

    /**
     * header显示时隐藏订阅提示并显示tab阴影，header隐藏时隐藏tab阴影
     */
    @Override
    public final void onHeaderVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            hideFollowTip();
            tabShadow.setVisibility(View.VISIBLE);
        }
        // Other values such as INVISIBLE change nothing.
        if (visibility == View.GONE) {
            tabShadow.setVisibility(View.GONE);
        }
    }

    private void hideFollowTip() {
        if (guideToastLayout != null) {
            guideToastLayout.setVisibility(View.GONE);
        }
        // Stores the hide flag with a lifetime of 3600*24*365*10, which is 315360000 and fits in
        // an int; showFollowTipIfNeeded only checks that the key exists.
        KeyValueCache.getInstance().put("UCGC.game.hideFollowTip", "true", 3600 * 24 * 365 * 10, true);
    }

    private WebPageContainer createWebPageContainer() {
        return new WebPageContainer(getActivity());
    }

    @Override
    public final void openMyThreads() {
        // Opens the user's threads after a login check, with OpenMyThreadsListener doing the work.
        runWithLogin(new OpenMyThreadsListener(this),
                app.getString(R.string.login),
                "",
                "floatview",
                "");
    }

    private void showDownloadToast(String title, String content, SpannableStringBuilder toastContent) {
        // Quick-download toast with the speed icon and layout; the start toast passes null content
        // and null styled text.
        AnimationsToastInfo toastInfo = new AnimationsToastInfo(title, content, 1,
                R.drawable.toast_icon_speed,
                R.layout.toast_animation_quick_download
        );
        AnimationToast.showInfo(toastInfo, getActivity(), toastContent, getActivity().getWindow().getDecorView());
    }

    @Override
    public final void dispatchEvent(String action, String data) {
        // After the base class, each tab that is itself a GameDetailWebView and not destroyed gets
        // the event through the JS bridge; when a forum is attached, the last tab also gets it and
        // is reloaded if it is such a web view.
        super.dispatchEvent(action, data);
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            View tab = (View) tabItems.get(i);
            if (tab instanceof GameDetailWebView) {
                WebViewEx webview = (GameDetailWebView) tab;
                if (webview != null && !webview.destroyed) {
                    Logger.debug("NetGame#notifyAccountStatusChange# jsonString:" + data, new Object[0]);
                    JSBridgeDispatcher.sendEvent(webview, action, data);
                }
            }
        }
        if (forumAttached) {
            View tab = (View) tabItems.get(size - 1);
            if (tab instanceof GameDetailWebView) {
                GameDetailWebView webview = (GameDetailWebView) tab;
                if (webview != null && !((WebViewEx) webview).destroyed) {
                    Logger.debug("NetGame#notifyAccountStatusChange# jsonString:" + data, new Object[0]);
                    JSBridgeDispatcher.sendEvent(webview, action, data);
                    webview.reload();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drawing caches of the refresh layout and every web tab are dropped when the page stops.
        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            WebPageHost host = tabItems.get(i);
            if (host instanceof WebPageContainer) {
                WebPageContainer container = (WebPageContainer) host;
                if (container != null && container.webView != null) {
                    container.webView.destroyDrawingCache();
                }
            }
        }
        // A share still preparing or waiting is abandoned: a result broadcast with code 5, false
        // and the game id is sent, then the task is released.
        if (shareTask != null && (shareTask.shareState == BaseShareHandler.ShareState.STATE_PREPARING
                || shareTask.shareState == BaseShareHandler.ShareState.STATE_WAITING)) {
            ShareUtils.sendShareResultBroadcast(getActivity(), 5, false, gameId);
            shareTask.release();
            shareTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the download button and releases any share task left.
        if (downloadProgressView != null) {
            downloadProgressView.reset();
        }
        if (shareTask != null) {
            shareTask.release();
            shareTask = null;
        }
    }

    /** The more menu's share item (PageConfig.shareItemHandler). */
    @Override
    public final void share() {
        shareToImFriend();
    }

    public final void shareToImFriend() {
        // Does nothing until onRequestFinished has built shareParameter, or when the fragment is
        // no longer added.
        if (isAdded() && shareParameter != null) {
            StatReporter.reportShareStat(shareParameter);
            shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`yxzq_fxtc``");
            ShareUtils.share(getActivity(), shareParameter);
        }
    }

    /** The more menu's message item (PageConfig.forumMessagesHandler). */
    @Override
    public final void openForumMessages(PageConfig actions) {
        openMessageList(actions);
    }

    public final void openMessageList(PageConfig actions) {
        // Records the message stat with the game id, then opens the default message list.
        StatManager.getInstance().recordEventFull("btn_message", "lt_gd", String.valueOf(gameId), "");
        PageConfigMenuPopup.openMsgListDefault(actions);
    }

    /** A tab's web view reports its load state (WebViewEx.updateStateView). */
    @Override
    public final boolean onWebError(WebView webView, NGStateView.ViewState state, String errMsg) {
        return updateStateView(webView, state, errMsg);
    }

    public final boolean updateStateView(WebView webView, NGStateView.ViewState state, String errMsg) {
        // Finds the tab container that owns the given web view and sets its state; returns false
        // when no container matches, for example for a web view in another parent.
        if (tabItems != null && tabItems.size() > 0) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (tabItems.get(i) instanceof WebPageContainer) {
                    WebPageContainer container = (WebPageContainer) tabItems.get(i);
                    if (webView.equals(container.webView)) {
                        container.setState(state);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void release() {
        // Frees each tab according to its kind: forum and group-recommend hosts reset their static
        // caches, web containers destroy their web view, and strategy tabs destroy only their
        // inner web core.
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            WebPageHost entry = tabItems.get(i);
            if (!(entry instanceof WebPageContainer) && entry != null && entry instanceof NativeForum) {
                NativeForum.resetCache();
            } else if (entry != null) {
                if (entry instanceof GameGroupRecommendView) {
                    GameGroupRecommendView.reset();
                } else if (entry instanceof WebPageContainer) {
                    ((WebPageContainer) entry).destroy();
                } else if (entry instanceof NativeGameStrategy) {
                    NativeGameStrategy strategy = (NativeGameStrategy) entry;
                    // no shared strategy cache is kept in this code; only the web core is freed
                    if (strategy.webContainer != null && strategy.webContainer.webView != null) {
                        strategy.webContainer.webView.coreDestroy();
                    }
                }
            }
        }
    }

    @Override
    public final void onRefreshRequested(String type) {
        // Ends the pull-to-refresh and the spinning refresh icon when a tab reports its refresh.
        refreshLayout.refreshComplete();
        if (refreshButton != null) {
            refreshButton.clearAnimation();
        }
    }

    @Override
    public final void onRefreshToast(final String signal) {
        // "refresh_normal" also shows the refresh-error toast; any other signal is ignored.
        if ("refresh_show_toast".equals(signal)) {
            refreshButton.clearAnimation();
        } else if ("refresh_normal".equals(signal)) {
            ToastUtil.showToast(R.string.refresh_error);
            refreshButton.clearAnimation();
        }
    }

    public static void updateForumVisibility(GameDetailNativePage page, String url) {
        // The forum tab shows the floating forum layout and hides the footer. The refresh button
        // appears only from the second time the forum is shown, because the first visit only sets
        // guideShown.
        if ("zq_forum".equals(url)) {
            page.forumSlideLayout.setVisibility(View.VISIBLE);
            if (page.guideShown) {
                page.refreshButton.setVisibility(View.VISIBLE);
            } else {
                page.guideShown = true;
            }
            page.findViewSafe(R.id.game_detail_footer).setVisibility(View.GONE);
            page.forumVisible = true;
        } else {
            page.forumSlideLayout.setVisibility(View.GONE);
            page.findViewSafe(R.id.game_detail_footer).setVisibility(View.VISIBLE);
            page.forumVisible = false;
        }
    }

    public static void showFollowTipIfNeeded(GameDetailNativePage page) {
        // The tip shows only when the hide flag was never stored, the follow button is not
        // INVISIBLE, its text is not the unfollow label, the layout exists and the drawer state is
        // not 0.
        boolean shouldHide = KeyValueCache.getInstance().getString("UCGC.game.hideFollowTip") != null;
        if (!shouldHide && page.followButton.getVisibility() != View.INVISIBLE &&
                !StringUtil.equalsSafe("取消订阅", page.followButton.getText().toString())) {
            if (page.guideToastLayout != null) {
                if (page.drawer.getDrawerState() != 0) {
                    page.guideToastLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 一个页面，需要一个容器，容器支持多种状态（loading，error，content），用于管理WebView
     */
    public final class WebPageContainer extends NGStateView implements View.OnClickListener, WebPageHost {

        /**
         * Created with the page's activity when the container is built; destroy sets it to null,
         * after which getWebView returns null.
         */
        public GameDetailWebView webView = new GameDetailWebView(GameDetailNativePage.this.getActivity());

        @Override
        public final WebViewEx getWebView() {
            return webView;
        }

        /**
         * Makes the page the web view's owner, installs GameWebViewClient, fills the container
         * with it, starts in LOADING and handles error-view taps in onClick.
         */
        public WebPageContainer(Context context) {
            super(context);
            ((WebViewEx) webView).ownerFragment = GameDetailNativePage.this;
            webView.setWebViewClient(new GameWebViewClient());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(webView, layoutParams);
            setState(NGStateView.ViewState.LOADING);
            setErrorClickListener(this);
        }

        /** WebPageHost: a tap on the title or the current tab. */
        @Override
        public void reloadPage() {
            // Scrolls the container view itself, not the web content.
            scrollToTop();
        }

        public void scrollToTop() {
            scrollTo(0, 0);
        }

        @Override
        public boolean refreshEmptyLayout() {
            // Delegates the scroll check to CommonViewHelper for this container.
            return CommonViewHelper.isScrolledPast(this);
        }

        /** WebPageHost: the tab is selected for the first time. */
        @Override
        public void cancel() {
            load();
        }

        public void load() {
            webView.load();
        }

        @Override
        public String getTitle() {
            return webView.getTitle();
        }

        @Override
        public void setTitleText(String title) {
            webView.setTitleText(title);
        }

        /**
         * Returns the web view's tag, for example "zq_gift", which setupTabLayout uses as the tab
         * tag.
         */
        @Override
        public String getOriginalUrl() {
            return getStatTag();
        }

        public String getStatTag() {
            return (String) webView.getTag();
        }

        /**
         * Returns the stored URL, which onRequestFinished compares with the detail page URL.
         */
        @Override
        public String getCurrentUrl() {
            return getPageUrl();
        }

        public String getPageUrl() {
            return ((WebViewEx) webView).currentUrl;
        }

        @Override
        public void attachTabFragment(BaseTabFragment g) {
            ((WebViewEx) webView).ownerFragment = g;
        }

        public void destroy() {
            // Safe to call twice because the field is checked and then set to null.
            if (webView != null) {
                ((WebViewEx) webView).ownerFragment = null;
                webView.coreDestroy();
                webView = null;
            }
        }

        @Override
        public void onClick(View v) {
            // Clears the loaded flag, so loadUrlOnce runs the retry even though an earlier attempt
            // loaded.
            GameDetailNativePage.this.updateStateView(webView, NGStateView.ViewState.LOADING, null);
            webView.loaded = false;
            webView.loadUrlOnce(((WebViewEx) webView).currentUrl);
        }
    }

    // Tab web view that loads its URL at most once until it is cleared, and switches the drawer's
    // touch mode as the content scrolls.
    public final class GameDetailWebView extends WebViewEx implements SlidingDrawer.DrawerContent {
        // 手势监听经由它访问页面
        public final GameDetailNativePage page = GameDetailNativePage.this;
        /**
         * Scroll offset in pixels above which the content counts as scrolled away from the top.
         */
        private static final int MAX_SAVED_POSITION = 5;
        /**
         * True while the content is within 5 pixels of the top; isExpanded returns it to the
         * drawer.
         */
        private boolean headerHidden;
        // 记住的滑动Y坐标
        private int lastScrollY = 0;
        /**
         * Guards loadUrlOnce; the error callback and the retry tap clear it.
         */
        public boolean loaded = false;

        private GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(this);
        private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

        public GameDetailWebView(Context context) {
            super(context);
            this.setBackgroundColor(getResources().getColor(R.color.white));
        }

        public final void load() {
            loadUrlOnce(super.currentUrl);
        }

        /**
         * Sets the flag before loading, so repeated calls do nothing until the flag is cleared.
         */
        public final void loadUrlOnce(String url) {
            // 只在尚未加载时加载一次
            if (!loaded) {
                loaded = true;
                ((WebViewEx) this).loadUrlWithRetry(url, null);
            }
        }

        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            // Masking drops the pointer index, so multi-touch downs are compared as plain actions.
            final int actionCode = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // On any tab but the first, a touch down unlocks the pager and stops it from
                    // intercepting moves.
                    if (GameDetailNativePage.this.viewPager.getCurrentItem() > 0) {
                        GameDetailNativePage.this.viewPager.setLocked(false);
                        GameDetailNativePage.this.viewPager.allowInterceptMove = false;
                    }
                    // 先向下滚动一像素再滚回原位置
                    int scrollY = getCoreView().getScrollY();
                    try {
                        getCoreView().scrollTo(getCoreView().getScrollX(), getCoreView().getScrollY() + 1);
                        getCoreView().scrollTo(getCoreView().getScrollX(), scrollY);
                        // Only down events reach the fling detector here; every event still goes
                        // to the web view below.
                        gestureDetector.onTouchEvent(ev);
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        public final void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
            super.coreOnScrollChanged(l, t, oldl, oldt);
            // Each scroll of the web core updates the drawer mode with the new top offset.
            updateHeaderVisibility(t);
        }

        @Override
        public final void bindDrawer(SlidingDrawer source) {
        }

        @Override
        public final void restoreDrawerPosition() {
            // Reapplies the mode for the remembered offset when the drawer shows this content
            // again.
            updateHeaderVisibility(lastScrollY);
        }

        /**
         * For example an offset of 6 sets touch mode 0 and headerHidden false, while 5 sets mode 2
         * and true.
         */
        private void updateHeaderVisibility(int scrollY) {
            lastScrollY = scrollY;
            if (scrollY > MAX_SAVED_POSITION) {
                getDrawer(GameDetailNativePage.this).setTouchMode(0);
                headerHidden = false;
            } else {
                getDrawer(GameDetailNativePage.this).setTouchMode(2);
                headerHidden = true;
            }
        }

        @Override
        public final boolean isExpanded() {
            return headerHidden;
        }
    }
}
