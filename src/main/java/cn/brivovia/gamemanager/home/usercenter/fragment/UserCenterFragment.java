/*
 * Builds and drives the user center screen: the account header, the my-games strip, the copper
 * coin check-in and the coin task, mall and entry rows. onCreateView inflates the layout once,
 * caches the views, makes this fragment the click listener and subscribes to account,
 * installed-game, SD card and package notifications. onResume re-reads play times and login state,
 * redraws, and fires the combine, profile-guide and coin-task requests. Notifications and check-in
 * callbacks funnel into refreshAll, which reads the shared AccountState and UserSession data.
 * Helper classes act on the fragment through the static accessors at the end.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;
import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.uilib.generic.MainSimpleToolBar;
import cn.brivovia.sns.user.homepage.pages.GuestListFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InterestedGameManager;
import unnamed.InstalledGamesCache;
import unnamed.HomeView;
import unnamed.UserCenterRetryClickListener;
import unnamed.SignInLoginCallback;
import unnamed.CopperTaskClickListener;
import unnamed.GradeCenterAction;
import unnamed.UserCenterTaskAction;
import unnamed.UserCenterItemAction;
import unnamed.QrCodeAction;
import unnamed.UserCenterLayoutListener;
import unnamed.UserCenterPullListener;
import unnamed.ApplyBiggieResultCallback;
import unnamed.UserCenterInfoListener;
import unnamed.ScrollToTopTask;
import unnamed.FragmentRefreshCallback;
import unnamed.FragmentRefreshOnSuccess;
import unnamed.FragmentRefreshOnSuccessAlt;
import unnamed.FragmentRefreshCallbackAlt;
import unnamed.AccountState;
import unnamed.SettingsManager;
import unnamed.AccountManager;
import unnamed.FlexConfig;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.UserSession;
import unnamed.CheckApplyBiggieTask;
import unnamed.CoinCwListTask;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.SimpleDataManager;
import unnamed.ResourceReadyListener;
import unnamed.PluginResourceManager;
import unnamed.ForegroundLoginHandler;
import unnamed.OnSizeChangeListener;
import unnamed.AppUtils;
import unnamed.CombineRequestBuilder;
import unnamed.Constants;
import unnamed.CommonViewHelper;
import unnamed.ToastUtil;
import unnamed.ProfileGuideHelper;
import unnamed.LoginInfo;
import unnamed.ToastAndAssetUtil;
import unnamed.IpcClient;

public class UserCenterFragment extends BrivoviaBizFragment implements HomeView.SearchPage,
        RequestManager.RequestListener, ResourceReadyListener {

    /**
     * Prefix for the preference key that stores the last successful check-in time.
     * onRequestFinished appends the ucid, so for ucid 123 the key is "prefs_key_check_in_123".
     */
    private static final String STATICS_PRE_CHECK_TIME = "prefs_key_check_in_";

    /**
     * An action that needs a logged-in user. runLoginAction calls onLoggedIn at once when a ucid
     * exists; otherwise it passes the callback to the login flow wrappers.
     */
    public interface LoginCallback {
        void onLoggedIn();
    }

    /**
     * Request type that tags the check-in combine request. onRequestFinished and onRequestError
     * act only on this type and ignore all others.
     */
    private static final int CHECKIN_REQUEST = 10013;

    private ImageLoaderSingleton imageLoader; // 加载图片的对象
    private ImageLoader.DisplayOptions imageOptions; // 加载图片的参数
    private CheckApplyBiggieInfo biggieApplyInfo;// 申请成为大神信息

    private MainSimpleToolBar headerBar;
    private PtrFrameLayout refreshLayout;
    private NGStateView userCenterStateView;
    private ScrollView scrollContainer;
    private View userInfoView; // 用户信息
    private NGImageView userAvatar; // 用户头像
    private TextView userNameText; // 用户名称
    private View userInfoTips; // 没有登录的提示
    private TextView loginTipsText; // 登录后显示用户信息
    private View progressWheel; // 登录进度圈
    private View userDetailInfo; // 用户详情
    private NGImageView vipIcon; // vip图标
    private NGImageView genderIcon; // 性别图标
    private NGImageView biggieIcon; // 大神图标

    private View myGameContainer; // 我的游戏
    /**
     * Number of distinct games after dedupe. buildGameEntries sets it before trimming the list to
     * four icons, and refreshViews uses it both for the count label and to hide the whole section
     * when it is zero.
     */
    private int myGameCount;
    private LinearLayout myGameList; // 我的游戏 布局
    private TextView myGameCountText; // 我的游戏 数量
    private TextView guestCountText; // 最近访客数量
    private View coinContainer;
    private TextView coinsText; // 我的铜币数量
    private TextView signMsgText; // 签到（礼包）提示信息
    private TextView signButton; // 签到按钮
    /**
     * Custom button text for the state where checkIn is false. It is set from outside through
     * setCheckInButtonText; while it is empty, refreshViews shows a disabled "已领取" button instead.
     */
    private String checkInButtonText;
    /**
     * Page a sign button click opens when checkIn is false. Nothing opens while it is empty, but
     * the "FL" stat is still recorded.
     */
    private String fallbackUrl;
    /**
     * Target of the coin row. Clicks on that row do nothing while it is empty or while the session
     * has no ucid.
     */
    private String coinUrl;

    private View coinTaskContainer;
    private NGImageView coinTaskIcon;
    private TextView coinTaskTitle;
    private TextView coinTaskDescription;
    private View coinTaskDivider;

    private View coinMallContainer;
    private NGImageView coinMallIcon;
    private TextView coinMallTitle;
    private TextView coinMallDescription;
    private View coinMallDivider;

    private View privilegeDivider; // 我的等级 分割线

    private View privilegeCenter; // 我的等级
    private TextView levelDescText; // 等级描述/任务中心/签到
    /**
     * Copper mall page. It is set through setMallUrl, and while it is empty a click on the mall
     * row does nothing.
     */
    private String mallUrl;
    /**
     * Stored and read only through setPendingUrl and getPendingUrl; no code in this class reads it
     * directly.
     */
    private String pendingUrl;
    private View coinLoginView; // 已经登录态显示的，我的铜币等
    private View coinUnloginView; // 尚未登录显示的，签到

    /**
     * Reloaded in every onResume. It maps package names to objects that may hold "lastPlayTime",
     * which getLastActiveTime reads while building the game list.
     */
    private JSONObject playTimeJson; // 各游戏的最后游戏时间

    /**
     * Set to true only by markBackgroundLoginDone and never reset in this class. Once it is true,
     * checkLoginState stops starting background login, and header clicks are no longer ignored
     * while the login status is 2.
     */
    private boolean backgroundLoginDone = false;
    /**
     * Package-private so the profile guide listeners in this package can show or hide it.
     */
    View profileGuideTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives a recreated view. Inflation, view lookup, click wiring, the first
        // coin task request and notification registration therefore run only once; later calls
        // reuse all of them and only re-evaluate the loading state below.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_user_center, container, false);

            imageLoader = ImageLoaderSingleton.getInstance();
            imageOptions = ImageOptionsRegistry.getPicOptions(6);

            userCenterStateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(userCenterStateView);

            userCenterStateView.setErrorClickListener(new UserCenterRetryClickListener(this));

            scrollContainer = (ScrollView) findViewSafe(R.id.scroll_container);
            refreshLayout = (PtrFrameLayout) findViewSafe(R.id.prtframelayout);
            refreshLayout.mPtrHandler = new UserCenterPullListener(this);
            headerBar = (MainSimpleToolBar) findViewSafe(R.id.header_bar);
            headerBar.setTitle(app.getResources().getString(R.string.main_page_user));
            headerBar.referSource = "wo";

            userInfoView = findViewSafe(R.id.user_info); // 用户信息
            userNameText = (TextView) findViewSafe(R.id.user_info_name); // 用户名称
            userInfoTips = findViewSafe(R.id.user_info_tips);
            userAvatar = (NGImageView) findViewSafe(R.id.user_info_img); // 用户头像
            loginTipsText = (TextView) findViewSafe(R.id.tvLoginTips); // 登录后显示用户信息
            progressWheel = findViewSafe(R.id.progress_wheel); // 登录进度圈
            userDetailInfo = findViewSafe(R.id.user_detail_info); // 用户详情
            vipIcon = (NGImageView) findViewSafe(R.id.vip_icon); // vip图标
            genderIcon = (NGImageView) findViewSafe(R.id.user_info_gender); // 性别图标
            biggieIcon = (NGImageView) findViewSafe(R.id.biggie_icon); // 大神图标

            myGameContainer = findViewSafe(R.id.user_my_game_container);
            myGameList = (LinearLayout) findViewSafe(R.id.user_my_game_list);
            myGameCountText = (TextView) findViewSafe(R.id.user_my_game_count); // 我的游戏 数量
            guestCountText = (TextView) findViewSafe(R.id.tv_user_guest_count); // 最近访客数量
            coinsText = (TextView) findViewSafe(R.id.user_coins); // 我的铜币数量
            signButton = (TextView) findViewSafe(R.id.sign_btn); // 签到按钮
            signMsgText = (TextView) findViewSafe(R.id.tv_sign_msg); // 签到（礼包）提示信息
            privilegeCenter = findViewSafe(R.id.lv_privilege_center); // 我的等级
            levelDescText = (TextView) findViewSafe(R.id.lv_desc); // 等级描述/任务中心/签到
            coinLoginView = findViewSafe(R.id.user_coin_login); // 已经登录态显示的，我的铜币等
            coinUnloginView = findViewSafe(R.id.user_coin_unlogin); // 尚未登录显示的，签到
            coinContainer = findViewSafe(R.id.user_coin_container);
            profileGuideTip = findViewSafe(R.id.user_profile_guide_tip_layout);

            coinTaskContainer = findViewSafe(R.id.user_coin_task_container);
            coinTaskIcon = (NGImageView) findViewSafe(R.id.coin_task_icon);
            coinTaskTitle = (TextView) findViewSafe(R.id.coin_task_title);
            coinTaskDescription = (TextView) findViewSafe(R.id.coin_task_description);
            coinTaskDivider = findViewSafe(R.id.user_coin_task_divider);

            coinMallContainer = findViewSafe(R.id.user_coin_mall_container);
            coinMallIcon = (NGImageView) findViewSafe(R.id.coin_mall_icon);
            coinMallTitle = (TextView) findViewSafe(R.id.coin_mall_title);
            coinMallDescription = (TextView) findViewSafe(R.id.coin_mall_description);
            coinMallDivider = findViewSafe(R.id.user_coin_mall_divider);

            privilegeDivider = findViewSafe(R.id.user_privilege_divider); // 我的等级 分割线

            // All of these rows share this fragment as click listener, and onClick dispatches on
            // the view id. A new clickable row therefore also needs a matching case in onClick.
            userInfoView.setOnClickListener(this); // 跳转到用户主页
            userAvatar.setOnClickListener(this); // 跳转到用户主页
            signButton.setOnClickListener(this); // 签到按钮监听
            myGameContainer.setOnClickListener(this); // 我的游戏按钮监听
            findViewSafe(R.id.ll_apply_auth).setOnClickListener(this);// 申请认证
            findViewSafe(R.id.user_info_treasure).setOnClickListener(this); // 我的宝箱
            findViewSafe(R.id.ll_setting).setOnClickListener(this);// 设置
            findViewSafe(R.id.user_guest_info).setOnClickListener(this); // 用户的访客信息
            findViewSafe(R.id.user_collection_info).setOnClickListener(this);// 我的收藏夹
            privilegeCenter.setOnClickListener(this);
            findViewSafe(R.id.ll_qr_code).setOnClickListener(this);
            coinContainer.setOnClickListener(this);
            coinTaskContainer.setOnClickListener(this);
            coinMallContainer.setOnClickListener(this);

            // The same request is also sent on every onResume and again after a LOGINED
            // notification.
            requestCoinTasks();

            // onNotify compares msg.mId against these exact strings, so every id registered here
            // needs a matching branch there.
            registerNotification("base_biz_account_status_change", this); // 账号改变
            registerNotification("base_biz_get_user_info_complete", this); // 用户信息获取完成
            registerNotification("base_biz_installed_games_loaded", this); // 已安装游戏加载完成
            registerNotification("base_biz_games_info_for_installed_games_loaded", this); // 获取游戏信息的监听
            registerNotification("base_biz_game_id_for_installed_games_loaded_failed", this); // 监听拉取gid失败
            registerNotification("base_biz_sd_card_eject", this); // 监听SD卡拔出的监听
            registerNotification("base_biz_sd_card_mounted", this); // 监听SD卡挂载
            registerNotification("base_biz_package_installed", this);// 安装广播
            registerNotification("base_biz_package_uninstalled", this);// 卸载广播

        }

        // A null installed-game map means no installed scan result is cached yet. In that case the
        // fragment sends an IPC request and shows the loading state; the installed-games
        // notifications later switch it to content.
        boolean hasLocalInstalledGame = InstalledGamesCache.getInstance().getInstalledGameMap() != null;
        if (!hasLocalInstalledGame) {
            requestInstalledGames();
            updateStateView(NGStateView.ViewState.LOADING, null, 0);
        } else {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sends cmd 0 to GameInfoExecutor over IPC with no reply handler. This fragment only learns of
     * progress through the notifications it registered in onCreateView.
     */
    public static void requestInstalledGames() {
        Bundle data = new Bundle();
        data.putInt("cmd", 0);
        IpcClient.getInstance().send(GameInfoExecutor.class, null, data);
    }

    /**
     * 刷新账号状态：是否显示申请认证入口
     */
    private void refreshUserState() {
        // Throughout this class getAccountInfo is called before each UserSession check, and its
        // return value is discarded at those calls.
        AccountState.getInstance().getAccountInfo();
        // When logged out, the apply-auth row and its divider are hidden. When logged in, the
        // biggie check for the current ucid runs and the result is left to
        // ApplyBiggieResultCallback.
        if (!UserSession.isSessionValid()) {
            findViewSafe(R.id.ll_apply_auth).setVisibility(View.GONE);
            privilegeDivider.setVisibility(View.GONE);
        } else {
            AccountState.getInstance().getAccountInfo();
            long ucid = UserSession.getUcid();
            new CheckApplyBiggieTask(ucid).executeWithBundleCallback(new ApplyBiggieResultCallback(this));
        }
    }

    private void requestCoinTasks() {
        // The listener holds this fragment. The request is sent from onCreateView, onResume and
        // after a login.
        new CoinCwListTask().executeAsync(new UserCenterInfoListener(this));
    }

    @Override
    public void onNotify(Notification msg) {
        // A notification without a bundle does nothing. Of the account states, only LOGINED,
        // UNLOGINED and UPDATE_NICKNAME redraw the page and recheck the apply-auth row.
        if (msg.mId.equals("base_biz_account_status_change")) { // 账号状态改变
            if (msg.mBundleData != null) {
                String state = msg.mBundleData.getString("account_status");
                if (Constants.LoginState.LOGINED.name().equals(state)
                        || Constants.LoginState.UNLOGINED.name().equals(state)
                        || Constants.LoginState.UPDATE_NICKNAME.name().equals(state)) {
                    refreshAll();
                    refreshUserState();
                }
                // A login alone also raises the tab red-point notification and fetches the coin
                // tasks again.
                if (Constants.LoginState.LOGINED.name().equals(state)) { // 登录
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendNotification(Notification.obtain("base_biz_tab_usercenter_redpoint_state"));
                    requestCoinTasks();
                }
            }
        } else if (msg.mId.equals("base_biz_get_user_info_complete")) {
            refreshAll();
        } else if (msg.mId.equals("base_biz_installed_games_loaded") ||
                msg.mId.equals("base_biz_games_info_for_installed_games_loaded") ||
                msg.mId.equals("base_biz_sd_card_eject") ||
                msg.mId.equals("base_biz_sd_card_mounted")) { // 安装游戏检测完成，刷新视图
            // Installed-game data has arrived or storage has changed. The fragment leaves the
            // loading or error state and redraws the game strip from the cache.
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            refreshAll();
        } else if (msg.mId.equals("base_biz_game_id_for_installed_games_loaded_failed")) {// 获取gid失败，显示错误状态
            updateStateView(NGStateView.ViewState.ERROR, null, 0);
        } else if (msg.mId.equals("base_biz_package_installed") || msg.mId.equals("base_biz_package_uninstalled")) {// 游戏安装卸载
            // Assumes both package notifications carry a bundle with "installed_game_info"; the
            // bundle and the game info are used without a null check.
            InstalledGameInfo gameInfo = msg.mBundleData
                    .getParcelable("installed_game_info");
            // Redraws only if the cache lists the package as installed at this moment. An
            // uninstall therefore triggers a redraw only while the cache still holds that package.
            if (InstalledGamesCache.getInstance().isInstalled(gameInfo.packageName)) {
                refreshAll();
            }
        }
    }

    @Override
    public final String getStatColumn() {
        // Stat column used for this page.
        return "wdyx";
    }

    @Override
    public final void setKeyword(CharSequence keyword) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is removed in onDestroy, not in onPause. While it is registered,
        // onResourcesReady reapplies the toolbar skin.
        PluginResourceManager.getInstance().addListener(this);

        sendNotification("base_biz_update_action_bar", null);

        // Loaded before refreshViews so that getLastActiveTime orders the game strip by current
        // play times.
        playTimeJson = AppUtils.getPlayGameSortInfo();
        // Order matters: the header is drawn first, then the body, then the apply-auth check, then
        // the scroll to top.
        checkLoginState();
        refreshViews();
        refreshUserState();
        reloadPage();
        // The tip starts hidden on each resume. Only ProfileGuideResultListener shows it again,
        // and only when the guide check returns an incomplete profile.
        profileGuideTip.setVisibility(View.GONE);
        AccountState.getInstance().getAccountInfo();
        if (UserSession.isSessionValid()) {
            // No listener is passed, so this combine request never reaches onRequestFinished or
            // onRequestError here.
            GameRequestManager.getInstance().execute(
                    ApiRequestFactory.createCombineInfoRequest(), null);

            // The guide check runs only when both the remote flag and the local guide switch are
            // on. The ucid is sent as a decimal string.
            if (FlexConfig.getBoolean("user_center_profile_guide_enabled") &&
                    ProfileGuideHelper.getGuideEnabled()) {
                AccountState.getInstance().getAccountInfo();
                int ucid = UserSession.getUcid();
                Bundle bundle = new Bundle();
                bundle.putString("ucid", String.valueOf(ucid));
                FrameworkFacade.getInstance().getEnvironment()
                        .sendMessageForResult("user_profile_guide_check", bundle,
                                new ProfileGuideResultListener(this));

            } else {
                if (profileGuideTip.isShown()) {
                    profileGuideTip.setVisibility(View.GONE);
                }
            }
        } else {
            // When logged out, a "checkLogin" argument may trigger a login prompt. The arguments
            // are then cleared so that later resumes don't prompt again.
            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                boolean checkLogin = bundle.getBoolean("checkLogin");
                requireLogin(checkLogin);
                setBundleArguments(null);
            }
        }

        requestCoinTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginResourceManager.getInstance().removeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public final void reloadPage() {
        if (scrollContainer != null) {
            // Posted to the view's queue, so it runs after the current frame's pending work rather
            // than during onResume.
            scrollContainer.post(new ScrollToTopTask(this));
        }
    }

    /**
     * Prompts for login only when asked to and no valid session exists. FragmentRefreshCallback
     * becomes the action that runs after login.
     */
    public final void requireLogin(boolean checkLogin) {
        if (checkLogin) {
            AccountState.getInstance().getAccountInfo();
            boolean isLogin = UserSession.isSessionValid();
            if (!isLogin) {
                runLoginAction(new FragmentRefreshCallback(this));
            }
        }
    }

    /**
     * The decision here uses hasUcid, not isSessionValid. A user who has a ucid but no valid
     * session therefore gets the action directly, with no login prompt.
     */
    private void runLoginAction(LoginCallback callback) {
        AccountState.getInstance().getAccountInfo();
        boolean active = UserSession.hasUcid();
        if (active) {
            callback.onLoggedIn();
        } else {
            AccountManager.getInstance().login(new FragmentRefreshOnSuccess(this, buildLoginDialogInfo(), callback));
        }
    }

    /**
     * Works like runLoginAction but also records the click. The stat value is "y" when the action
     * runs directly and "n" when the login prompt is shown first.
     */
    private void runLoginActionWithStat(LoginCallback callback, String btnName, String btnPoskey) {
        AccountState.getInstance().getAccountInfo();
        boolean active = UserSession.hasUcid();
        if (active) {
            callback.onLoggedIn();
            StatManager.getInstance().recordEvent(btnName,
                    btnPoskey, "y");
        } else {
            AccountManager.getInstance().login(new FragmentRefreshOnSuccessAlt(this, buildLoginDialogInfo(), callback));
            StatManager.getInstance().recordEvent(btnName,
                    btnPoskey, "n");
        }
    }

    /**
     * Description of the login dialog. Each call also records the btn_signin stat, so every prompt
     * built through here is counted once.
     */
    private LoginInfo buildLoginDialogInfo() {
        LoginInfo info = new LoginInfo(1);
        info.displayName = app.getString(R.string.login);
        info.avatarUrl = "";
        info.summary = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "wdyx_dltc";
        info.statInfo = statInfo;

        StatManager.getInstance().recordStatKey("btn_signin`wdyx_dltc``");
        return info;
    }

    /**
     * Shared redraw used by notifications, the sign button and the check-in callbacks.
     * checkLoginState draws the header and refreshViews draws the body.
     */
    public final void refreshAll() {
        checkLoginState();
        refreshViews();
    }

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.user_info:
            case R.id.user_info_img:
                ForegroundLoginHandler.getInstance();
                getActivity();
                // Status 2 is the state for which updateLoginView shows the background-login
                // spinner. Until backgroundLoginDone is set, header and avatar clicks are ignored
                // while that status lasts.
                int loginStatus = ForegroundLoginHandler.getBackgroundLoginStatus();
                boolean loginRunning = !backgroundLoginDone && loginStatus == 2;
                if (loginRunning) {
                    break;
                }
                AccountState.getInstance().getAccountInfo();
                if (UserSession.isSessionValid()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 15);
                    // UserHomePageFragment receives the fixed "type" value 15.
                    startFragment(UserHomePageFragment.class, bundle);
                    StatManager.getInstance().recordEventFull("detail_myhome",
                            "wdzy_all_grzx_all", "", "");
                } else {
                    // Without a valid session the click prompts login. If background login has
                    // already finished, the click also records a stat with the ucid.
                    runLoginAction(new FragmentRefreshCallbackAlt(this));
                    if (backgroundLoginDone) {
                        StatManager statManager = StatManager.getInstance();
                        AccountState.getInstance().getAccountInfo();
                        statManager.recordEvent("dialog_click",
                                "gr_zddl_sb",
                                String.valueOf(UserSession.getUcid()));
                    }
                }
                break;
            case R.id.user_my_game_container:
                AccountState.getInstance().getAccountInfo();
                if (UserSession.isSessionValid()) {
                    StatManager.getInstance().recordEvent("list_mygame",
                            "grzx_all",
                            "y");
                } else {
                    StatManager.getInstance().recordEvent("list_mygame",
                            "grzx_all",
                            "n");
                }
                // My games opens for logged-in and logged-out users alike; only the stat value
                // differs.
                startFragment(MyGamesFragment.class);
                break;
            case R.id.user_guest_info:
                runLoginActionWithStat(new UserCenterTaskAction(this),
                        "list_visitor",
                        "grzx_all");
                break;
            case R.id.user_collection_info:
                runLoginActionWithStat(new UserCenterItemAction(this),
                        "list_collect",
                        "grzx_all");
                break;
            case R.id.user_coin_container:
                AccountState.getInstance().getAccountInfo();
                // Needs both a ucid and a coin URL set through setCoinUrl; otherwise the click
                // does nothing and records nothing.
                if (UserSession.hasUcid() && !TextUtils.isEmpty(coinUrl)) {
                    AppUtils.switchToPage(null, null, coinUrl);
                    StatManager coinStatManager = StatManager.getInstance();
                    AccountState.getInstance().getAccountInfo();
                    coinStatManager.recordEventFull("btn_checkcopper",
                            "wdyx_tb",
                            String.valueOf(UserSession.getUcid()),
                            "");
                }
                break;
            case R.id.sign_btn:
                AccountState.getInstance().getAccountInfo();
                if (UserSession.hasUcid()) {
                    // refreshAll redraws the current state first, so the check-in then keeps the
                    // button disabled until onRequestFinished or onRequestError refreshes again.
                    refreshAll();
                    requestCheckIn(true);
                } else {
                    // Without a ucid the click prompts login with SignInLoginCallback instead of
                    // checking in, and is counted with "n".
                    LoginInfo info = buildLoginDialogInfo();
                    SignInLoginCallback callback = new SignInLoginCallback(this, info);
                    AccountManager.getInstance().login(callback);
                    StatManager.getInstance().recordEventFull("btn_register",
                            "wdyx_qd",
                            "QD",
                            "n");
                }
                break;
            case R.id.user_coin_task_container:
                runLoginAction(new CopperTaskClickListener(this));
                break;
            case R.id.user_coin_mall_container:
                // Opening the mall also clears the stored new-mall flag and removes the badge.
                // When mallUrl is empty the click does nothing.
                if (!TextUtils.isEmpty(mallUrl)) {
                    AppUtils.switchToPage(null, null, mallUrl);
                    SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_has_new_coins_mall", false);
                    updateMallNewBadge(false);
                    StatManager mallStatManager = StatManager.getInstance();
                    AccountState.getInstance().getAccountInfo();
                    mallStatManager.recordEventFull("btn_coppermall",
                            "wdyx_tb",
                            String.valueOf(UserSession.getUcid()),
                            "");
                }
                break;
            case R.id.user_info_treasure: // 我的宝箱
                StatManager.getInstance().recordEvent("btn_treasurebox",
                        "grzx_all");
                startFragment(MyTreasureFragment.class);
                break;
            case R.id.lv_privilege_center: // 我的等级
                runLoginAction(new GradeCenterAction(this));
                break;
            case R.id.ll_apply_auth: // 申请认证
                AccountState.getInstance().getAccountInfo();
                if (UserSession.isSessionValid()) {
                    StatManager.getInstance().recordEvent("btn_applyvninegame",
                            "grzx_all",
                            "y");
                    // biggieApplyInfo arrives through setBiggieApplyInfo. Until then a logged-in
                    // click only records the stat and opens nothing.
                    if (biggieApplyInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", biggieApplyInfo.authUrl);
                        startFragment(SpecialPage.class, bundle);
                    }
                } else {
                    StatManager.getInstance().recordEvent("btn_applyvninegame",
                            "grzx_all",
                            "n");
                    runLoginAction(new FragmentRefreshCallback(this));
                }
                break;
            case R.id.ll_qr_code:
                runLoginActionWithStat(new QrCodeAction(this),
                        "btn_qrcode",
                        "grzx_all");
                break;
            case R.id.ll_setting: // 设置
                AccountState.getInstance().getAccountInfo();
                if (UserSession.isSessionValid()) {
                    StatManager.getInstance().recordEvent("btn_setting",
                            "grzx_all", "y");
                } else {
                    StatManager.getInstance().recordEvent("btn_setting",
                            "grzx_all", "n");
                }
                // Settings opens in both states; only the stat value differs.
                getEnvironment().startFragment(SettingsFragment.class.getName(), null);
                break;
        }
    }

    /**
     * With null user-center info this method does nothing at all, and fromClick only decides the
     * stats and the fallback page. When checkIn is true, it disables the button with "领取中" and
     * sends a combine request to "/combine". The request is answered in onRequestFinished or
     * onRequestError, and both call refreshAll to restore the button.
     */
    private void requestCheckIn(boolean fromClick) {
        UserCenterInfo info = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
        AccountState.getInstance().getAccountInfo();
        int ucid = UserSession.getUcid();
        if (info != null) {
            if (info.userCheckInfo.checkIn) {
                signButton.setText("领取中");
                signButton.setEnabled(false);
                signButton.setTextColor(app.getResources().getColor(R.color.color_ffd6d6d6));
                GameRequestManager manager = GameRequestManager.getInstance();
                Request request = new Request(CHECKIN_REQUEST);
                request.setRequestPath("/combine");
                CombineRequestInfo requestInfo = new CombineRequestInfo();
                ArrayList<CombineRequest> requests = new ArrayList<CombineRequest>();
                // The sub-requests are listed in order: check-in first, then user info, then coin
                // info.
                requests.add(CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.CHECK_IN,
                        null, null));
                requests.add(CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.USER_INFO,
                        null, null));
                requests.add(CombineRequestBuilder.build(CombineRequestBuilder.CombineRequestType.COIN_INFO,
                        null, null));
                requestInfo.combineMode = "serial";
                requestInfo.combineRequestInfos = requests;
                requestInfo.combineMode = "serial";
                request.put("server_request_info", requestInfo);
                // This fragment is the RequestListener, so the reply comes back to it tagged with
                // CHECKIN_REQUEST.
                manager.execute(request, this);
                if (fromClick) {
                    StatManager.getInstance().recordEventFull("btn_register",
                            "wdyx_qd",
                            "QD",
                            String.valueOf(ucid));
                }
            } else {
                // When checkIn is false, a click opens fallbackUrl if it is set and records "FL".
                // A silent call does nothing.
                if (fromClick) {
                    if (!TextUtils.isEmpty(fallbackUrl)) {
                        AppUtils.switchToPage(null, null, fallbackUrl);
                    }
                    StatManager.getInstance().recordEventFull("btn_register",
                            "wdyx_qd",
                            "FL",
                            String.valueOf(ucid));
                }
            }
        }
    }

    /**
     * A valid session draws the user info. Without one, after background login has finished,
     * updateLoginView draws the header with status -1. Before that point, the session is checked
     * again: if valid, the layout listener gets (1, 1); a ucid without a session starts background
     * login with that listener; no ucid gives (-1, -1).
     */
    public final void checkLoginState() {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.isSessionValid()) {
            refreshUserInfo();
        } else {
            if (backgroundLoginDone) {
                AccountState.getInstance().getAccountInfo();
                // Status -1 marks a finished attempt. With a ucid the header shows the retry text;
                // without one it shows the plain login tips.
                updateLoginView(UserSession.hasUcid(), -1);
            } else {
                ForegroundLoginHandler handler = ForegroundLoginHandler.getInstance();
                getActivity();
                OnSizeChangeListener listener = new UserCenterLayoutListener(this);
                AccountState.getInstance().getAccountInfo();
                boolean isAlreadyLogin = UserSession.isSessionValid();
                if (isAlreadyLogin) {
                    Logger.debug("ForegroundLoginHandler# checkLogin already login");
                    listener.onSizeChanged(1, 1);
                } else {
                    boolean isLogin = UserSession.hasUcid();
                    if (isLogin) {// 尝试登录
                        Logger.debug("ForegroundLoginHandler# checkLogin is even login, wait or start background login");
                        handler.checkBackgroundLogin(false, listener, null, "");
                    } else {
                        Logger.debug("ForegroundLoginHandler# checkLogin not login, show login dialog");
                        listener.onSizeChanged(-1, -1);
                    }
                }
            }
        }
    }

    /**
     * On the logged-in path the method returns early while the user-center info is null, which
     * leaves the previous body on screen. The logged-out path needs no info.
     */
    private void refreshViews() {
        AccountState.getInstance().getAccountInfo();
        boolean isLogin = UserSession.isSessionValid();
        if (isLogin) { // 已经登录

            UserCenterInfo info = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
            if (info == null) {
                return;
            }
            InterestedGameManager manager = InterestedGameManager.getInstance();
            AccountState.getInstance().getAccountInfo();
            // 已关注的游戏
            ArrayList<InterestedGame> gameList = manager.queryInterestedGames(String.valueOf(UserSession.getUcid()));
            ArrayList<GameEntry> entries;
            if (gameList != null) {
                entries = buildGameEntries(gameList);
            } else {
                entries = buildGameEntries(null);
            }

                // myGameCount is the deduped total, so the label can show more than the four icons
                // drawn.
                if (myGameCount == 0) {
                    myGameContainer.setVisibility(View.GONE);
                } else {
                    myGameContainer.setVisibility(View.VISIBLE);
                    myGameCountText.setText(String.valueOf(myGameCount));
                    showMyGameIcons(entries);
                }

            // The coin row is 60dp high when logged in and 45dp when logged out. The height is
            // written straight into the existing LayoutParams.
            coinContainer.getLayoutParams().height = ToastUtil.dpToPx(app, 60.0F);
            coinLoginView.setVisibility(View.VISIBLE);
            coinUnloginView.setVisibility(View.GONE);
            // The coin count is shown in orange through Html.fromHtml. For example, a coin value
            // of 25 renders "我的铜币：25" with 25 in #fb7217.
            String coinStr = "我的铜币：<font color=\"#fb7217\">" + info.userCoinInfo.coin + "</font>";
            coinsText.setText(Html.fromHtml(coinStr));
            String signMsg = "";
            // When nextRewardCoin is 0, the button falls back to the "立即领取" state with a zero-day
            // message. Otherwise checkIn picks between the done state and the claim state. For
            // example, checkIn true, checkInDays 3 and rewardCoin 10 give "已连续3天领取，今日可领10铜币".
            if (info.userCheckInfo.nextRewardCoin != 0) {
                // 已领取
                if (!info.userCheckInfo.checkIn) {
                    CommonViewHelper.setBackgroundCompat(
                            signButton,
                            app.getResources().getDrawable(
                                    R.drawable.btn_coin_checkin_gift));
                    // Custom text from setCheckInButtonText keeps the button enabled and orange;
                    // without it the button is disabled and shows "已领取".
                    if (!TextUtils.isEmpty(checkInButtonText)) {
                        signButton.setText(checkInButtonText);
                        signButton.setEnabled(true);
                        signButton.setTextColor(app.getResources().getColor(
                                R.color.color_fb7217));
                    } else {
                        signButton.setText("已领取");
                        signButton.setEnabled(false);
                        signButton.setTextColor(app.getResources().getColor(
                                R.color.color_ffd6d6d6));
                    }
                    if (info.userCheckInfo.checkInDays != 0) {
                        signMsg = "已连续" + info.userCheckInfo.checkInDays + "天领取，明日可领"
                                + info.userCheckInfo.nextRewardCoin + "铜币";
                    } else {
                        signMsg = "明日可领" + info.userCheckInfo.nextRewardCoin + "铜币";
                    }
                    // 未领取
                } else {
                    CommonViewHelper.setBackgroundCompat(
                            signButton,
                            app.getResources().getDrawable(
                                    R.drawable.btn_coin));
                    signButton.setEnabled(true);
                    signButton.setText("立即领取");
                    signButton.setTextColor(app.getResources().getColor(
                            R.color.white));
                    if (info.userCheckInfo.checkInDays != 0) {
                        signMsg = "已连续" + info.userCheckInfo.checkInDays + "天领取，今日可领"
                                + info.userCheckInfo.rewardCoin + "铜币";
                    } else {
                        signMsg = "今日可领" + info.userCheckInfo.rewardCoin + "铜币";
                    }
                }
                signMsgText.setText(signMsg);
            } else {
                CommonViewHelper.setBackgroundCompat(
                        signButton,
                        app.getResources().getDrawable(
                                R.drawable.btn_coin));
                signButton.setEnabled(true);
                signButton.setText("立即领取");
                signButton.setTextColor(app.getResources().getColor(R.color.white));
                signMsgText.setText("已连续0天领取，今日可领0铜币");
            }

            // Unclaimed privileges are shown unless the level is 1 or nothing is unclaimed;
            // otherwise the line shows the level.
            if (info.userLevelInfo.level != 1
                    && info.userPrivilegeInfo.unGetPrivilege > 0) {
                levelDescText.setText(String
                        .format(app.getResources().getString(
                                        R.string.user_ungotten_privileges),
                                info.userPrivilegeInfo.unGetPrivilege));
            } else {
                levelDescText.setText(String.format(app.getResources().getString(
                        R.string.user_level_info), info.userLevelInfo.level));
            }

            // Incomplete tasks overwrite whichever level text was just set, so any count above 0
            // wins over the level line.
            if (info.userTaskInfo.incompleteCount > 0) {
                levelDescText.setText(String.format(app.getResources().getString(
                        R.string.user_uncompleted_tasks), info.userTaskInfo.incompleteCount));
            }

            // The guest count is left blank when the guest info or its page info is missing, or
            // when the total is zero.
            if (info.userGuestInfo != null && info.userGuestInfo.pageInfo != null
                    && info.userGuestInfo.pageInfo.total != 0) {
                guestCountText.setText(String.valueOf(info.userGuestInfo.pageInfo.total));
            } else {
                guestCountText.setText(null);
            }
        } else {// 没有登录
            coinContainer.getLayoutParams().height = ToastUtil.dpToPx(app, 45.0F);
            CommonViewHelper.setBackgroundCompat(signButton, app.getResources()
                    .getDrawable(R.drawable.btn_coin));
            signButton.setEnabled(true);
            signButton.setText("立即领取");
            signButton.setTextColor(app.getResources().getColor(R.color.white));
            coinLoginView.setVisibility(View.GONE);
            coinUnloginView.setVisibility(View.VISIBLE);
            levelDescText.setText(null);
            guestCountText.setText(null);

            // When logged out, only installed games are counted, since there is no ucid to look up
            // followed games.
            ArrayList<GameEntry> entries = buildGameEntries((ArrayList<InterestedGame>) null); // 游戏列表

                if (myGameCount == 0) {
                    myGameContainer.setVisibility(View.GONE);
                } else {
                    myGameContainer.setVisibility(View.VISIBLE);
                    myGameCountText.setText(String.valueOf(myGameCount));
                    showMyGameIcons(entries);
                }
        }
    }

    /**
     * The badge is drawn as a 24x12 compound drawable to the right of the mall title.
     * setCompoundDrawables needs bounds on the drawable, which is why setBounds comes first.
     */
    private void updateMallNewBadge(boolean hasNew) {
        if (hasNew) {
            Drawable newDrawable = app.getResources().getDrawable(R.drawable.icon_new);
            if (newDrawable != null) {
                newDrawable.setBounds(
                        0,
                        0,
                        app.getResources().getDimensionPixelSize(
                                R.dimen.size_24),
                        app.getResources().getDimensionPixelSize(
                                R.dimen.size_12));
                coinMallTitle.setCompoundDrawables(null, null, newDrawable, null);
                coinMallTitle.setCompoundDrawablePadding(app.getResources()
                        .getDimensionPixelSize(R.dimen.margin_10dp));
            }
        } else {
            coinMallTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // With null info the header is left as it is.
        UserCenterInfo info = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
        if (info != null) {
            String avatar = info.userInfo.getUserAvatarUrl();
            int size = BrivoViaClientApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.user_info_img_scale);
            if (TextUtils.isEmpty(avatar)) {
                userAvatar.setImageResource(R.drawable.profiles_icon_default);
            } else {
                // The round image is sized to user_info_img_scale on both sides and uses the
                // default avatar as placeholder.
                ImageLoader.DisplayOptions options = ImageOptionsRegistry.getCustomRoundOptions(size,
                        size, 0, R.drawable.profiles_icon_default);
                userAvatar.setImageUrlWithOptions(avatar, options);
            }

            userInfoTips.setVisibility(View.INVISIBLE);
            userDetailInfo.setVisibility(View.VISIBLE);
            String name = info.userInfo.userName;
            // Falls back to the session's user name when the profile name is empty.
            if (TextUtils.isEmpty(name)) {
                AccountManager.getInstance();
                name = UserSession.getUserName();
            }
            userNameText.setText(name);
            if (info.userMemberInfo.status == 1) { // vip
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            // Gender 0 shows the women icon, 1 the men icon, and any other value hides the icon.
            switch (info.userInfo.gender) {
                case 0:
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setImageResource(R.drawable.icon_dynamic_women);
                    break;
                case 1:
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setImageResource(R.drawable.icon_dynamic_men);
                    break;
                default:
                    genderIcon.setVisibility(View.GONE);
                    break;
            }

            if (!TextUtils.isEmpty(info.userInfo.biggieQualifier)) {
                biggieIcon.setVisibility(View.VISIBLE);
            } else {
                biggieIcon.setVisibility(View.GONE);
            }

            // Caps the name width so the name and the visible biggie and gender icons, each with a
            // 5dp gap, fit in userDetailInfo's content width. For example, content 300px, biggie
            // 40px, gender 30px and 5dp = 10px give 300 − 50 − 40 = 210px.
            int biggieWidth = 0;
            int genderWidth = 0;

            if (biggieIcon.getVisibility() == View.VISIBLE) {
                biggieWidth = biggieIcon.getWidth() + ToastUtil.dpToPx(app, 5.0F);
            }

            if (genderIcon.getVisibility() == View.VISIBLE) {
                genderWidth = genderIcon.getWidth() + ToastUtil.dpToPx(app, 5.0F);
            }

            int contentWidth = userDetailInfo.getWidth() - userDetailInfo.getPaddingLeft()
                    - userDetailInfo.getPaddingRight();
            int maxNameWidth = contentWidth - biggieWidth - genderWidth;
            // Widths are 0 before layout, which can make the result zero or negative. In that case
            // the previous cap is kept.
            if (maxNameWidth > 0) {
                userNameText.setMaxWidth(maxNameWidth);
            }
        }
    }

    /**
     * When isLogin is false, the header shows the default login tips. When logged in, status 2
     * shows the background-login text and spinner, and -1 shows the retry text. Any other status
     * calls refreshUserInfo and returns before the logged-out reset below.
     */
    private void updateLoginView(boolean isLogin, int backgroundStatus) {
        if (!isLogin) { // 没有登录
            loginTipsText.setText(app.getString(R.string.user_info_default_login_tips));
            progressWheel.setVisibility(View.GONE);
            contentView.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
        } else if (backgroundStatus == 2) {
            loginTipsText.setText(app.getResources().getString(
                    R.string.txt_background_login_tips));
            progressWheel.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.imageView).setVisibility(View.GONE);
            StatManager statManager = StatManager.getInstance();
            AccountState.getInstance().getAccountInfo();
            statManager.recordEvent("dialog_show",
                    "gr_zddl",
                    String.valueOf(UserSession.getUcid()));
        } else {
            if (backgroundStatus != -1) {
                refreshUserInfo();
                return;
            }
            loginTipsText.setText(app.getResources().getString(
                    R.string.txt_login_fail_need_retry));
            progressWheel.setVisibility(View.GONE);
            contentView.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
            StatManager statManager = StatManager.getInstance();
            AccountState.getInstance().getAccountInfo();
            statManager.recordEvent("dialog_show",
                    "gr_zddl_sb",
                    String.valueOf(UserSession.getUcid()));
        }
        // Reset shared by the three branches that don't return: the biggie icon and details are
        // hidden, the avatar is set to default and the tips are shown.
        biggieIcon.setVisibility(View.GONE);
        userDetailInfo.setVisibility(View.INVISIBLE);

        userAvatar.setImageResource(R.drawable.profiles_icon_default);
        userInfoTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case CHECKIN_REQUEST:
                // The class loader is set before each getParcelable so that the bundle can
                // unmarshal that parcelable type.
                resultData.setClassLoader(ResultState.class.getClassLoader());
                ResultState stateInfo = (ResultState) resultData
                        .getParcelable("result_state_info");
                if (stateInfo != null) {
                    // This code is the success case. Any other code shows the server's msg, and a
                    // missing state shows the generic sign failure toast.
                    if (stateInfo.code == 2000000) {
                        resultData.setClassLoader(CheckInCombineInfo.class.getClassLoader());
                        CheckInCombineInfo checkInCombineInfo = resultData
                                .getParcelable("checkin_info");
                        SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
                        AccountState.getInstance().getAccountInfo();
                        // Records the last successful check-in time for this ucid under
                        // STATICS_PRE_CHECK_TIME.
                        dataManager.putLong(
                                STATICS_PRE_CHECK_TIME + UserSession.getUcid(),
                                System.currentTimeMillis());
                        if (checkInCombineInfo != null
                                && checkInCombineInfo.checkInInfo != null) {
                            int coin = checkInCombineInfo.checkInInfo.rewardCoin;
                            int checkInDays = checkInCombineInfo.checkInInfo.checkInDays;
                            int nextRewardCoin = checkInCombineInfo.checkInInfo.nextRewardCoin;
                            View custom = null;
                            // If inflation runs out of memory, the error is logged and the toast
                            // is skipped; the check-in result itself is unaffected.
                            try {
                                LayoutInflater inflater = (LayoutInflater) app
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                custom = inflater.inflate(R.layout.toast_checkin, null);
                            } catch (OutOfMemoryError oom) {
                                Logger.printStackTrace(oom);
                            }
                            // The toast shows the reward coins on one line, then the streak days
                            // and the next reward through the two format strings.
                            if (custom != null) {
                                ((TextView) custom.findViewById(R.id.tv_coins))
                                        .setText(String.format(app.getResources()
                                                        .getString(R.string.toast_checkin_success_tips),
                                                coin));
                                ((TextView) custom.findViewById(R.id.tv_tips))
                                        .setText(String.format(app.getResources().getString(R.string.toast_checkin_success_tips1),
                                                checkInDays, nextRewardCoin));
                                Toast toast = new Toast(app);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setView(custom);
                                toast.show();
                            }
                        }
                    } else {
                        ToastAndAssetUtil.showToast(
                                stateInfo.msg, ToastAndAssetUtil.ToastType.sigh);
                    }
                } else {
                    ToastAndAssetUtil.showToast(
                            app.getString(R.string.txt_sign_fail), ToastAndAssetUtil.ToastType.sigh);
                }
                // Runs in every case: it re-enables the button that requestCheckIn disabled, using
                // the user-center info as it then stands.
                refreshAll();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errorStatus, int errorCode,
                               String msg) {
        switch (request.getRequestType()) {
            case CHECKIN_REQUEST:
                // On a transport error the button is restored through refreshAll before the
                // failure toast appears.
                refreshAll();
                ToastAndAssetUtil.showToast(app
                        .getString(R.string.txt_sign_fail), ToastAndAssetUtil.ToastType.sigh);
                break;
        }
    }

    @Override
    public final void onResourcesReady() {
        // Reapplies the toolbar skin when plugin resources become ready while this fragment is
        // registered.
        headerBar.applySkin();
    }

    /**
     * Merges installed and followed games, dedupes them, sorts them and returns at most four. For
     * example, 5 installed and 2 followed games that share one gameId give 6 entries, myGameCount
     * 6 and a list of 4.
     */
    private ArrayList<GameEntry> buildGameEntries(ArrayList<InterestedGame> interestedGames) {

        myGameCount = 0;
        // 所有已安装的游戏
        ArrayList<InstalledGameInfo> installedGames = (ArrayList<InstalledGameInfo>) InstalledGamesCache.getInstance().getInstalledGames();
        ArrayList<GameEntry> originList = new ArrayList<GameEntry>();
        for (int i = 0; i < installedGames.size(); i++) {
            GameEntry entry = new GameEntry();
            entry.gameId = installedGames.get(i).gameId;
            entry.iconUrl = installedGames.get(i).iconUrl;
            entry.packageName = installedGames.get(i).packageName;
            // sortTime for installed games is the later of the last play time and the package
            // update time; followed games use their createTime.
            entry.sortTime = getLastActiveTime(installedGames.get(i), entry);
            entry.gameName = installedGames.get(i).gameName;
            originList.add(entry);
        }

        if (interestedGames != null) {
            for (int i = 0; i < interestedGames.size(); i++) {
                GameEntry entry = new GameEntry();
                entry.gameId = interestedGames.get(i).gameId;
                entry.iconUrl = interestedGames.get(i).logourl;
                entry.sortTime = interestedGames.get(i).createTime;
                entry.packageName = interestedGames.get(i).packageName;
                entry.gameName = interestedGames.get(i).gameName;
                entry.installed = false;
                originList.add(entry);
            }
        }

        // TreeMap compares the new element against existing ones, and installed entries are added
        // first. So on a gameId clash the followed entry is the uninstalled side, matches by
        // gameId alone and is dropped.
        TreeSet<GameEntry> set = new TreeSet<GameEntry>(
                new GameIdComparator());
        for (GameEntry entry : originList) {
            set.add(entry);
        }
        ArrayList<GameEntry> gameEntries = new ArrayList<GameEntry>(set);
        // Counted before trimming to four, so the label reflects every distinct game.
        myGameCount = gameEntries.size();
        // Orders by GameEntry.compareTo: recently installed games that were never played come
        // first, then the newest sortTime.
        Collections.sort(gameEntries);

        if (gameEntries.size() > 4) {
            return new ArrayList<GameEntry>(gameEntries.subList(0, 4));
        }
        return gameEntries;
    }

    /**
     * 获取最后使用时间：取游戏记录中的最后游戏时间与包更新时间中较晚的一个
     */
    private long getLastActiveTime(InstalledGameInfo info, GameEntry entry) {
        // Starts at 0 when no play record exists. For example, a lastPlayTime of 1000 with an
        // update time of 2000 returns 2000.
        long lastTime = 0;
        if (playTimeJson != null && playTimeJson.has(info.packageName)) {
            try {
                JSONObject tempJson = playTimeJson.getJSONObject(info.packageName);
                if (tempJson.has("lastPlayTime")) {
                    lastTime = tempJson.getLong("lastPlayTime");
                    // A lastPlayTime of 0 within seven days of first install marks the entry as
                    // never played, which moves it ahead in compareTo.
                    if (lastTime == 0L && AppUtils.isWithinSevenDays(info.firstInstallTime)) {
                        entry.neverPlayed = true;
                    }
                } else {
                    lastTime = 0;
                }
            } catch (JSONException e) {
                Logger.printStackTrace(e);
            }
        }
        long packageUpdateTime;
        // lastUpdateTime is used from API 9 on; earlier versions fall back to the modified time of
        // the APK file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            packageUpdateTime = info.lastUpdateTime;
        } else {
            packageUpdateTime = new File(info.sourceDir).lastModified();
        }
        // Returns the later of the play time and the update time; on a tie both are the same
        // value.
        if (lastTime <= packageUpdateTime) {
            lastTime = packageUpdateTime;
        }
        return lastTime;
    }

    /**
     * A null list returns before clearing, so the old icons stay. Otherwise the strip is cleared
     * first so repeated refreshes don't stack icons, and nothing is drawn without an activity,
     * since each NGImageView needs it as context. Icons are 45dp with a 10dp gap after every icon
     * but the last.
     */
    private void showMyGameIcons(ArrayList<GameEntry> gameEntries) {
        if (gameEntries == null) {
            return;
        }
        myGameList.removeAllViews();
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < gameEntries.size(); i++) {
            final NGImageView image = new NGImageView(getActivity());
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources()
                    .getDimension(R.dimen.size_45),
                    (int) getResources().getDimension(R.dimen.size_45));
            if (i != gameEntries.size() - 1) {
                lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.size_10), 0);
            }
            image.setLayoutParams(lp);
            myGameList.addView(image);
            image.setImageUrlWithOptions(gameEntries.get(i).iconUrl, imageOptions);
        }

        // Records how many icons were shown, at most four.
        StatManager.getInstance().recordEvent("mygameshow",
                "grzx_all", String.valueOf(gameEntries.size()));
    }

    /**
     * One game in the strip, either installed or followed, with the time used for ordering.
     */
    final class GameEntry implements Comparable<GameEntry> {
        int gameId;
        String iconUrl;
        String gameName;
        long sortTime;
        String packageName;

        // 是否为已安装的游戏，关注的游戏为 false
        boolean installed = true;

        // 近期安装且未运行过
        boolean neverPlayed = false;

        /**
         * Never-played entries come first, then entries by descending sortTime. Equal times return
         * 0, and Collections.sort keeps their existing order because it is stable.
         */
        @Override
        public final int compareTo(GameEntry another) {
            if (another.neverPlayed && !this.neverPlayed) {
                return 1;
            }

            if (!another.neverPlayed && this.neverPlayed) {
                return (-1);
            }

            if (another.sortTime == this.sortTime) {
                return 0;
            }

            // For example, sortTime 500 against 300 puts the 500 entry first.
            return another.sortTime > this.sortTime ? 1 : -1;
        }
    }

    /**
     * Used only to dedupe inside the TreeSet, ordering by ascending gameId. When an installed
     * entry on the left shares a gameId but has a different package, the result is -1, so two
     * installed packages with the same gameId both stay; such entries need a non-null packageName.
     */
    final class GameIdComparator implements Comparator<Object> {

        @Override
        public final int compare(Object lhs, Object rhs) {
            GameEntry lgame = (GameEntry) lhs;
            GameEntry rgame = (GameEntry) rhs;
            // 已安装的游戏按 gameId 与包名去重，关注的游戏只按 gameId 去重
            if (lgame.installed){
                return lgame.gameId != rgame.gameId || !lgame.packageName.equals(rgame.packageName) ?
                        lgame.gameId > rgame.gameId ? 1 : -1 : 0;
            } else {
                return lgame.gameId != rgame.gameId ? lgame.gameId > rgame.gameId ? 1 : -1 : 0;
            }
        }
    }

    /**
     * Opens the given URL through the app's page switcher.
     */
    public static void openUrl(String url) {
        AppUtils.switchToPage(null, null, url);
    }

    /**
     * Redraws only the gift-style button, and only when logged in with nextRewardCoin non-zero and
     * checkIn false, which is the same state refreshViews covers. Unlike refreshViews, it sets
     * checkInButtonText even when that text is empty.
     */
    public static void refreshSignButtonGift(UserCenterFragment fragment) {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.isSessionValid()) {
            UserCenterInfo info = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
            if (info != null && info.userCheckInfo != null && info.userCheckInfo.nextRewardCoin != 0
                    && !info.userCheckInfo.checkIn) {
                CommonViewHelper.setBackgroundCompat(fragment.signButton,
                        fragment.app.getResources().getDrawable(R.drawable.btn_coin_checkin_gift));
                fragment.signButton.setText(fragment.checkInButtonText);
                fragment.signButton.setEnabled(true);
                fragment.signButton.setTextColor(fragment.app.getResources().getColor(R.color.color_fb7217));
            }
        }
    }

    /**
     * Records the stat whenever user-center info exists, but opens the guest list only when guest
     * info is present.
     */
    public static void showGuestList(UserCenterFragment fragment) {
        UserCenterInfo info = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
        if (info != null) {
            Bundle bundle = new Bundle();
            StatManager.getInstance().recordEventFull("btn_getmore", "wdzy_zjfk", "", "");
            if (info.userGuestInfo != null) {
                bundle.putParcelable("guest_info", info.userGuestInfo);
                fragment.startFragment(GuestListFragment.class, bundle);
            }
        }
    }

    /**
     * These static accessors let code outside this class reach the coin task and mall views, which
     * are private fields.
     */
    public static View getCoinTaskContainer(UserCenterFragment fragment) {
        return fragment.coinTaskContainer;
    }

    public static View getCoinTaskDivider(UserCenterFragment fragment) {
        return fragment.coinTaskDivider;
    }

    public static NGImageView getCoinTaskIcon(UserCenterFragment fragment) {
        return fragment.coinTaskIcon;
    }

    public static TextView getCoinTaskTitle(UserCenterFragment fragment) {
        return fragment.coinTaskTitle;
    }

    public static TextView getCoinTaskDescription(UserCenterFragment fragment) {
        return fragment.coinTaskDescription;
    }

    public static View getCoinMallContainer(UserCenterFragment fragment) {
        return fragment.coinMallContainer;
    }

    public static View getCoinMallDivider(UserCenterFragment fragment) {
        return fragment.coinMallDivider;
    }

    public static NGImageView getCoinMallIcon(UserCenterFragment fragment) {
        return fragment.coinMallIcon;
    }

    public static TextView getCoinMallTitle(UserCenterFragment fragment) {
        return fragment.coinMallTitle;
    }

    public static TextView getCoinMallDescription(UserCenterFragment fragment) {
        return fragment.coinMallDescription;
    }

    /**
     * Only stored here; it takes effect at the next refreshViews or refreshSignButtonGift.
     */
    public static void setCheckInButtonText(UserCenterFragment fragment, String value) {
        fragment.checkInButtonText = value;
    }

    /**
     * Read by requestCheckIn on the next click when checkIn is false.
     */
    public static void setFallbackUrl(UserCenterFragment fragment, String value) {
        fragment.fallbackUrl = value;
    }

    public static void setPendingUrl(UserCenterFragment fragment, String value) {
        fragment.pendingUrl = value;
    }

    public static void setMallUrl(UserCenterFragment fragment, String value) {
        fragment.mallUrl = value;
    }

    /**
     * Read on the next click on the coin row.
     */
    public static void setCoinUrl(UserCenterFragment fragment, String value) {
        fragment.coinUrl = value;
    }

    /**
     * Lets outside code show or clear the badge on the mall title.
     */
    public static void setMallNewBadge(UserCenterFragment fragment, boolean hasNew) {
        fragment.updateMallNewBadge(hasNew);
    }

    public static ScrollView getScrollContainer(UserCenterFragment fragment) {
        return fragment.scrollContainer;
    }

    public static String getPendingUrl(UserCenterFragment fragment) {
        return fragment.pendingUrl;
    }

    /**
     * The sign-in button's action once the user is logged in: redraw, then check in.
     */
    public static void requestCheckIn(UserCenterFragment fragment) {
        fragment.refreshAll();
        fragment.requestCheckIn(true);
    }

    /**
     * Checks in without recording stats, opening the fallback page or redrawing first, but only
     * when checkIn is true; the reply still goes through onRequestFinished.
     */
    public static void requestCheckInSilently(UserCenterFragment fragment) {
        fragment.requestCheckIn(false);
    }

    /**
     * Supplies the info that the apply-auth click reads for its "url".
     */
    public static void setBiggieApplyInfo(UserCenterFragment fragment, CheckApplyBiggieInfo info) {
        fragment.biggieApplyInfo = info;
    }

    public static CheckApplyBiggieInfo getBiggieApplyInfo(UserCenterFragment fragment) {
        return fragment.biggieApplyInfo;
    }

    public static View getPrivilegeDivider(UserCenterFragment fragment) {
        return fragment.privilegeDivider;
    }

    /**
     * One-way switch that changes how checkLoginState and the header click handle a session that
     * isn't logged in.
     */
    public static void markBackgroundLoginDone(UserCenterFragment fragment) {
        fragment.backgroundLoginDone = true;
    }

    /**
     * Lets outside code draw the header for a given login flag and background status, using the
     * same rules as updateLoginView.
     */
    public static void refreshLoginView(UserCenterFragment fragment, boolean isLogin, int backgroundStatus) {
        fragment.updateLoginView(isLogin, backgroundStatus);
    }

    /**
     * Sends a message with an empty bundle; this fragment starts no favorites page itself.
     */
    public static void openFavorites(UserCenterFragment fragment) {
        fragment.sendMessage("favorite_enter_favorite_fragment", new Bundle());
    }

    /**
     * Any exception from switching pages is logged instead of being thrown to the caller.
     */
    public static void openGradeCenter() {
        try {
            AppUtils.switchToPage("browser", null, "/user/task/gradeCenter.html");
        } catch (Exception e) {
            Logger.error("UserInfo#UserInfo onClick lv_privilege_center cause exception: " + e.toString());
        }
    }

}
