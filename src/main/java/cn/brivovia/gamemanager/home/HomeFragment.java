/*
 * Main home screen hosted in HomeActivity. The content view is inflated once, and initTabs lazily
 * adds a HomeView holding the bottom tabs. applyArguments picks the tab page from the argument
 * bundle. It runs in onCreateView, and again in beforePopBackStackTo and onResume when the
 * arguments differ from those last applied. The first home display per process reports startup
 * timings, may queue the first-run guide and requests a version check. Back uses a two-press exit
 * with a three-second window, and onNotify refreshes the page, resets the action bar or forwards
 * download-count changes.
 */
package cn.brivovia.gamemanager.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;

import jiuyou.gx.R;

import unnamed.PerfStats;
import unnamed.ExitHelper;
import unnamed.HomeExitPendingResetTask;
import unnamed.HomeListenerAdapter;
import unnamed.HomeView;
import unnamed.CoverageManager;
import unnamed.StartupState;
import unnamed.TaskQueue;
import unnamed.QueueTask;
import unnamed.SettingsManager;
import unnamed.PerformanceStat;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.ResourceReadyListener;
import unnamed.PluginResourceManager;
import unnamed.ViewStyler;
import unnamed.ThreadPools;
import unnamed.Checker;
import unnamed.StartupFlags;
import unnamed.MonkeyTestHelper;
import unnamed.GuideStateManager;
import unnamed.FloatGuideManager;

/**
 * These ids are the ones delivered to onNotify; a new id also needs a branch there to have any
 * effect.
 */
@RegisterNotifications({
    "base_biz_home_refresh_main",
    "base_biz_home_update_actionbar",
    "base_biz_update_action_bar",
    "base_biz_download_event_complete",
    "base_biz_delete_download_record_complete",
    "base_biz_download_event_cancel",
    "base_biz_download_event_new_download_task"
})
public class HomeFragment extends BaseFragmentWrapper implements ResourceReadyListener {

    // Built once by initTabs and reused. Methods after onCreateView assume it is non-null.
    private HomeView mainTabs;

    // Compared by reference, because Bundle does not override equals. A different Bundle object
    // with equal contents therefore still counts as changed.
    private Bundle lastArguments;

    // Stays true for three seconds after the first back press; a second press in that time exits.
    private boolean exitPending = false;

    // 供延时任务重置退出状态
    public static boolean resetExitPending(HomeFragment fragment) {
        // Clearing the flag makes the next back press show the exit toast again instead of
        // exiting; the method always returns false.
        fragment.exitPending = false;
        return false;
    }

	@Override
    public Class getHostActivity() {
        return HomeActivity.class;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The view is kept when the fragment's view is recreated, so the HomeView already added to
    	// it survives and initTabs does not rebuild it.
    	if (contentView == null) {
	        View v = inflater.inflate(R.layout.main, container, false);

	        contentView = v;
    	}
    	// Arguments are applied before the base class returns the view, and on the first call this
    	// also builds the tabs.
    	applyArguments();
    	return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Measured from the recorded start time to the moment the home view exists. A start at
        // 10,000 ms and a view ready at 12,500 ms give 2,500.
        PerfStats.getInstance().launchAppDuration = System.currentTimeMillis() - PerfStats.getInstance().startTime;
        
        // A value of -1 marks timings that were not collected. Nulling the instance at the end
        // makes this block run at most once per collected set.
        if(PerfStats.instance != null && PerfStats.instance.applicationExecDuration != -1) {
	        Logger.info("init#wa   " + "STAT_KEY_IS_FIRST_TIME_LAUNCH_APP" + " :" + PerfStats.instance.reported);
            Logger.info("init#wa   " + "---------------------------------");
	        Logger.info("init#wa   " + "STAT_KEY_APPLICATION_EXEC_DURATION" + " :" + PerfStats.instance.applicationExecDuration);
	        Logger.info("init#wa   " + "STAT_KEY_OLD_IPC_CONN_DURATION" + " :" + PerfStats.instance.oldIpcConnDuration);
            Logger.info("init#wa   " + "---------------------------------");
	        Logger.info("init#wa   " + "STAT_KEY_ACCOUNTSTATE_DURATION" + " :" + PerfStats.instance.accountStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_AGOOSTATE_DURATION" + " :" + PerfStats.instance.agooStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_BUSINESSSTATE_DURATION" + " :" + PerfStats.instance.businessStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_CRASHLOGSTATE_DURATION" + " :" + PerfStats.instance.crashLogStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_DOWNLOADSTATE_DURATION" + " :" + PerfStats.instance.downloadStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_ENVIRONMENTSTATE_DURATION" + " :" + PerfStats.instance.environmentStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_FIXSTATE_DURATION" + " :" + PerfStats.instance.fixStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_HTMLSTATE_DURATION" + " :" + PerfStats.instance.htmlStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_IMSTATE_DURATION" + " :" + PerfStats.instance.imStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_NETQUALITYSTATE_DURATION" + " :" + PerfStats.instance.netQualityStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_NETSTATE_DURATION" + " :" + PerfStats.instance.netStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_PULLUPSTATE_DURATION" + " :" + PerfStats.instance.pullUpStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_SNSSTATE_DURATION" + " :" + PerfStats.instance.snsStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_STATSERVICESTATE_DURATION" + " :" + PerfStats.instance.statServiceStateDuration);
	        Logger.info("init#wa   " + "STAT_KEY_STRICTMODESTATE_DURATION" + " :" + PerfStats.instance.strictModeStateDuration);
            Logger.info("init#wa   " + "---------------------------------");
            Logger.info("init#wa   " + "STAT_KEY_IPC_CONN_DURATION" + " :" + PerfStats.instance.ipcConnectDuration);
            Logger.info("init#wa   " + "STAT_KEY_SPLASHACTIVITY_EXEC_DURATION" + " :" + PerfStats.instance.splashActivityExecDuration);
            Logger.info("init#wa   " + "STAT_KEY_REMOTESPLASHACTIVITY_EXEC_DURATION" + " :" + PerfStats.instance.remoteSplashActivityExecDuration);
            Logger.info("init#wa   " + "STAT_KEY_HOMELAYOUT_DURATION" + " :" + PerfStats.instance.homeLayoutDuration);
            Logger.info("init#wa   " + "STAT_KEY_LAUNCH_APP_DURATION" + " :" + PerfStats.instance.launchAppDuration);

            PerformanceStat.getInstance().putValue("ApplicationExecDur", PerfStats.instance.applicationExecDuration);
            PerformanceStat.getInstance().putValue("OldIPCDur", PerfStats.instance.oldIpcConnDuration);
            PerformanceStat.getInstance().putValue("IPCDur", PerfStats.instance.ipcConnectDuration);
            PerformanceStat.getInstance().putValue("SplashExecDur", PerfStats.instance.splashActivityExecDuration);
            PerformanceStat.getInstance().putValue("RemoteSplashExecDur", PerfStats.instance.remoteSplashActivityExecDuration);
            PerformanceStat.getInstance().putValue("HomelayoutDur", PerfStats.instance.homeLayoutDuration);
	        PerformanceStat.getInstance().putValue("LaunchAppDur", PerfStats.instance.launchAppDuration);
            PerformanceStat.getInstance().putValue("AccountstateDur", PerfStats.instance.accountStateDuration);
            PerformanceStat.getInstance().putValue("AgoostateDur", PerfStats.instance.agooStateDuration);
            PerformanceStat.getInstance().putValue("BusinessstateDur", PerfStats.instance.businessStateDuration);
            PerformanceStat.getInstance().putValue("CrashlogstateDur", PerfStats.instance.crashLogStateDuration);
            PerformanceStat.getInstance().putValue("DownloadstateDur", PerfStats.instance.downloadStateDuration);
            PerformanceStat.getInstance().putValue("EnvironmentstateDur", PerfStats.instance.environmentStateDuration);
            PerformanceStat.getInstance().putValue("FixstateDur", PerfStats.instance.fixStateDuration);
            PerformanceStat.getInstance().putValue("HtmlstateDur", PerfStats.instance.htmlStateDuration);
            PerformanceStat.getInstance().putValue("ImstateDur", PerfStats.instance.imStateDuration);
            PerformanceStat.getInstance().putValue("NetqualitystateDur", PerfStats.instance.netQualityStateDuration);
            PerformanceStat.getInstance().putValue("NetstateDur", PerfStats.instance.netStateDuration);
            PerformanceStat.getInstance().putValue("PullupstateDur", PerfStats.instance.pullUpStateDuration);
            PerformanceStat.getInstance().putValue("SNSstateDur", PerfStats.instance.snsStateDuration);
            PerformanceStat.getInstance().putValue("StatservicestateDur", PerfStats.instance.statServiceStateDuration);
            PerformanceStat.getInstance().putValue("StrictmodestateDur", PerfStats.instance.strictModeStateDuration);
            
            PerformanceStat.getInstance().putString("IsFirstTimeLaunchApp", String.valueOf(PerfStats.instance.reported));
            
            // 保存数据后清空
            PerfStats.instance = null;
        }

        // The flag is cleared before sending, so init_home is sent once. At 1,800 ms after
        // application start the payload is ["init_home`1800``=1"].
        StartupFlags.checkPending();
        if (StartupFlags.initHomePending) {
            StartupFlags.initHomePending = false;
            String statData = String.format("[\"init_home`%d``=1\"]", System.currentTimeMillis() - BrivoViaClientApplication.startTime);
            StatManager.getInstance().sendStatData(statData, null);
        }

        // firstShowHome is static, so this block runs for the first home display in the process,
        // not once per fragment instance.
        if(!StartupState.firstShowHome) {
            StartupState.firstShowHome = true;
            String isStartTask = app.getString(R.string.is_start_task);
            // When the is_start_task resource reads "true" in any case, guide handling is skipped.
            // Otherwise a manual start with guide type 1 queues StartupTaskCallback, and a
            // pulled-up start clears the open guide.
            if(!"true".equalsIgnoreCase(isStartTask)) {
                if(!StartupState.pullUpStartup) {                                       //启动类型为手动启动，走正常的任务流程
                    if(GuideStateManager.getInstance().getGuideType() == 1) {
                        TaskQueue.getInstance().enqueue(new StartupTaskCallback());
                    }
                } else {                                                                //启动类型为拉起启动，清除任务流程
                    GuideStateManager.getInstance().clearOpenGuide();
                }
            }
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("first_show_home"));

            // 自动检查新版本
            Bundle bundle = new Bundle();
            // False requests a non-forced check for a new version.
            bundle.putBoolean("is_force_update", false);
            sendMessage("check_new_version", bundle);

            sendMessage("guild_msg_init_feed_notification_controller");
        }
    }

    @Override
    public void beforePopBackStackTo(Bundle bundle) {
    	super.beforePopBackStackTo(bundle);
        // Reapplies only for a Bundle object other than the last applied one. The new bundle
        // becomes the fragment arguments first, because applyArguments reads getBundleArguments.
        if (lastArguments != null && !lastArguments.equals(bundle)) {
            setBundleArguments(bundle);
            applyArguments();
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Same reference check as beforePopBackStackTo, catching arguments replaced while the
		// fragment was not resumed.
		if(lastArguments != null && !lastArguments.equals(getBundleArguments())) {
			applyArguments();
		}

        // 悬浮球引导直接开启时，统计辅助功能是否已开启
        if (SettingsManager.getInstance().getPreferences().getBoolean("prefs_key_float_guide_open_directly", false)) {
            String statKeyPrex = "kqfzsz";
            if (RomUtil.isAccessublityEnable(getActivity())) {
                StatManager.getInstance().recordEventFull("assistedsuccess", statKeyPrex,
                        StatManager.getInstance().formatTime(System.currentTimeMillis()), "");
            } else {
                StatManager.getInstance().recordEventFull("assistedfailed", statKeyPrex,
                        StatManager.getInstance().formatTime(System.currentTimeMillis()), "");
            }
            FloatGuideManager.getInstance().startGuideFragment();
            SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_float_guide_open_directly", false);
        }

        // Registered on each resume and removed only in onDestroy. onResourcesReady can rely on
        // mainTabs, since onCreateView built it before any resume.
        PluginResourceManager.getInstance().addListener(this);
	}
	
	private void initTabs() {
	    if(mainTabs == null) {
	        // The HomeView is added as a child of this container from the content view.
	        ViewGroup container = (ViewGroup) findViewSafe(R.id.container);

	        long startTime = System.currentTimeMillis();
	        mainTabs = new HomeView(getActivity());
	        mainTabs.hostFragment = HomeFragment.this;
	        // Only the HomeView constructor time is measured, not notification registration or
	        // attaching the view.
	        PerfStats.getInstance().homeLayoutDuration = System.currentTimeMillis() - startTime;

	        HomeView tabs = mainTabs;
	        tabs.environment = FrameworkFacade.getInstance().getEnvironment();
	        // The HomeView itself receives these notifications (badges, download progress, install
	        // changes, password events), so they never pass through onNotify.
	        tabs.environment.registerNotification("base_biz_discovery_tab_red_point_change", tabs);
	        tabs.environment.registerNotification("base_biz_jump_to_my_games_all_games_page", tabs);
	        tabs.environment.registerNotification("base_biz_download_event_progress_update", tabs);
	        tabs.environment.registerNotification("base_biz_update_game_info", tabs);
	        tabs.environment.registerNotification("base_biz_hide_strategies_marked_icon", tabs);
	        tabs.environment.registerNotification("base_biz_hide_gift_marked_icon", tabs);
	        tabs.environment.registerNotification("base_biz_package_installed", tabs);
	        tabs.environment.registerNotification("base_biz_package_uninstalled", tabs);
	        tabs.environment.registerNotification("base_biz_refresh_cate_key_word", tabs);
	        tabs.environment.registerNotification("base_biz_tab_usercenter_redpoint_state", tabs);
	        tabs.environment.registerNotification("guild_password_validate_pass", tabs);
	        tabs.environment.registerNotification("guild_password_set_sucess", tabs);
	        tabs.environment.registerNotification("guild_password_set_sucess", tabs);
	        mainTabs.activity = getActivity();
	        
	        container.addView(mainTabs);

	        MonkeyTestHelper.startTest();
	    }
	}
	
	private void applyArguments() {
	    // Tabs are created first so mainTabs is non-null in every branch below.
	    initTabs();
	    lastArguments = getBundleArguments();
	    if (lastArguments == null || lastArguments.isEmpty()) {
            // With no arguments, the default page is shown only if no page is showing yet, so a
            // resume without arguments keeps the current tab.
            if (mainTabs.getCurrentFragment() == null) {
                showDefaultPage();
            }
	    } else {
            // "request" selects the target: a named main fragment, the my-games page, the
            // arguments passed through unchanged, or the default page for anything else.
            String request = lastArguments.getString("request");
            if ("request_jump_to_fragment".equals(request)) {
                String mainFragmentName = lastArguments.getString("main_fragment_name");
                String params = lastArguments.getString("params");
                Bundle bundle = new Bundle();
                bundle.putString("params", params);
                // Class names map to launchPageType values: IndexFragment to main,
                // CategoryRankFragment to rank, DiscoveryFragment to discovery and
                // UserCenterFragment to mygame. Any other name falls back to the default page.
                if (IndexFragment.class.getName().equals(mainFragmentName)) {
                    bundle.putString("launchPageType", "main");
                    mainTabs.initFromBundle(bundle);
                } else if (CategoryRankFragment.class.getName().equals(mainFragmentName)) {
                    bundle.putString("launchPageType", "rank");
                    mainTabs.initFromBundle(bundle);
                } else if (DiscoveryFragment.class.getName().equals(mainFragmentName)) {
                    bundle.putString("launchPageType", "discovery");
                    mainTabs.initFromBundle(bundle);
                } else if (UserCenterFragment.class.getName().equals(mainFragmentName)) {
                    bundle.putString("launchPageType", "mygame");
                    mainTabs.initFromBundle(bundle);
                } else {
                    showDefaultPage();
                }
            } else if ("request_jump_to_my_games_page".equals(request)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("launchmygamespage", true);
                // Opens my-games at index 0 with the caller's params, and records a stat key for
                // this entry.
                bundle.putInt("mygamesIndex", 0);
                bundle.putString("params", lastArguments.getString("params"));
                mainTabs.initFromBundle(bundle);
                StatManager.getInstance().recordStatKey("btn_mygame`sjzm``");
            } else if ("request_to_main".equals(request)) {
                mainTabs.initFromBundle(getBundleArguments());
            } else {
                showDefaultPage();
            }
	    }
	}

    private void showDefaultPage() {
        // applyArguments reaches this with a null bundle when no page is shown yet (a plain launcher start).
        boolean launchMyGames = getBundleArguments() != null && getBundleArguments().getBoolean("launchmygamespage", false);
        // launchmygamespage is false when the arguments are null or lack the key, so a plain start
        // opens the normal default tab.
        Bundle bundle = new Bundle();
        bundle.putBoolean("launchmygamespage", launchMyGames);
        mainTabs.initFromBundle(bundle);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (mainTabs == null) {
                return;
            }
            // Only on restore from saved state, and only when the restored page is the index page,
            // is the home bottom tab checked again.
            if (IndexFragment.class.getName().equals(mainTabs.currentTag)) {
                // 配置改变后恢复时
                mainTabs.checkTab(R.id.rbBottomHome);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public boolean goBack() {
        // A second press inside the window broadcasts base_biz_exit, initializes CoverageManager,
        // then exits through ExitHelper with the activity.
        if (exitPending) {
            exitPending = false;
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_exit"));
            CoverageManager.init();
            ExitHelper.exit(getActivity()); // 执行退出操作
        } else {
            BrivoViaClientApplication instance = BrivoViaClientApplication.getInstance();
            String msg = instance.getResources().getString(R.string.exit_toast);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            exitPending = true;
            // The reset runs after 3000 ms. Presses at 0 s and 2 s exit, while presses at 0 s and
            // 4 s show the toast twice. Both branches return true, so the key never falls through.
            ThreadPools.schedule(3000L, new HomeExitPendingResetTask(this));
        }
        return true;
    }

	@Override
	public void onNotify(Notification notification) {
        if ("base_biz_home_refresh_main".equals(notification.mId)) {
            initTabs();
            BaseFragmentWrapper wrapper = mainTabs.getCurrentFragment();
            //判断是否重新刷新
            if (wrapper != null && wrapper instanceof Checker && ((Checker) wrapper).refreshEmptyLayout()&& wrapper instanceof BaseFragmentWrapper) {
                wrapper.reloadPage();
            }
        } else if ("base_biz_home_update_actionbar".equals(notification.mId)) {
            initTabs();
            HomeView.resetState();
        } else if ("base_biz_update_action_bar".equals(notification.mId)) {
            initTabs();
            HomeView.resetState();
        } else if (notification.mId.equals("base_biz_download_event_complete")
        		|| notification.mId.equals("base_biz_delete_download_record_complete")
        		|| notification.mId.equals("base_biz_download_event_cancel")
        		|| notification.mId.equals("base_biz_download_event_new_download_task")) {
        	// All four download events collapse into a single base_biz_download_num_notify with no
        	// bundle.
        	sendNotification("base_biz_download_num_notify", null);
        }
    }

	@Override
	public final void onResourcesReady() {
		HomeView tabs = mainTabs;
		// Reapplies the themed bar background, tab text colors and tab icons once plugin resources
		// are ready.
		ViewStyler.setBackground(tabs.bottomNav, "@drawable/ng_tabbar_bg");
		ViewStyler.setTextColor(tabs.homeButton, "@color/ng_tabbar_home_text_color_selector");
		ViewStyler.setTextColor(tabs.categoriesButton, "@color/ng_tabbar_ranking_text_color_selector");
		ViewStyler.setTextColor(tabs.discoveryButton, "@color/ng_tabbar_discovery_text_color_selector");
		ViewStyler.setTextColor(tabs.userCenterButton, "@color/ng_tabbar_profiles_text_color_selector");
		ViewStyler.setCompoundDrawable(tabs.homeButton, "@drawable/ng_tabbar_home_selector");
		ViewStyler.setCompoundDrawable(tabs.categoriesButton, "@drawable/ng_tabbar_ranking_selector");
		ViewStyler.setCompoundDrawable(tabs.discoveryButton, "@drawable/ng_tabbar_discovery_selector");
		ViewStyler.setCompoundDrawable(tabs.userCenterButton, "@drawable/ng_tabbar_profiles_selector");
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the test started in initTabs and removes the listener that onResume added.
        MonkeyTestHelper.stopTest();
        PluginResourceManager.getInstance().removeListener(this);
    }

	// Startup guide task for TaskQueue. start shows the guide on the HomeView through a listener
	// adapter wrapping this task, and stop clears the open guide.
	public final class StartupTaskCallback implements QueueTask {
        
        StartupTaskCallback() {
        }

        @Override
        public final void start() {
        	mainTabs.showGuide(new HomeListenerAdapter(this));
        }

        @Override
        public final void stop() {
            GuideStateManager.getInstance().clearOpenGuide();
        }
    }
}
