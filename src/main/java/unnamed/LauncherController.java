/*
 * Drives app start-up from framework messages. fr_msg_launcher_invoke sets up stats, IPC and the
 * start-up flows in the main and core processes. APP_START_INIT decides whether the launching
 * intent is a pull-up (a download task, the pull-up action, or a source recorded by SplashManager)
 * and then either queues a splash task or, when start-up is already active, handles the pull-up at
 * once. Intents that arrive while StartupState.initing is set are buffered in mPullUpIntentList
 * and replayed when PullUpIntentTask clears the flag and sends handle_pull_up_buffer; the first
 * APP_START_INIT of a process also launches the one-time start-up work.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;
import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.gamemanager.startup.fragment.SplashFragment;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;

import com.alibaba.fastjson.JSON;
import com.wa.base.wa.adapter.WaApplication;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * The messages listed are the ones handleMessageSync and handleMessage check, and the
 * notifications are the ones onNotify checks; a name handled below must also appear here.
 */
@RegisterMessages({
        "fr_msg_launcher_invoke",
        "APP_START_INIT",
        "handle_pull_up_buffer",
})
@RegisterNotifications({
        "base_biz_recommend_page_is_close",
        "first_show_home",
        "on_init_finish"
})
public class LauncherController extends BaseController {

    /**
     * 是否关闭过精品推荐页
     */
    private boolean isRecommendPageClosed = true;

    /**
     * 初始化期间缓存的拉起 intent
     */
    private ArrayList<Intent> mPullUpIntentList = new ArrayList<Intent>(2);

    /**
     * 缓存 appContext
     */
    private Context appContext = BrivoViaClientApplication.getInstance();

    // True only for the first APP_START_INIT in which the start task is enabled and the
    // idHighDownload preference is still false; that preference is then set, so later starts get
    // false. handlePullUpIntent reads it to also send handle_quick_download.
    private boolean isTaskToday;

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        // Every path returns this empty bundle, so callers get no data back.
        Bundle result = Bundle.EMPTY;
        if ("fr_msg_launcher_invoke".equals(msg)) {
            sendMessage("im_controller_init");

            // Only the main and core processes run the rest of the set-up; any other process only
            // sends im_controller_init.
            if (ProcessChecker.getInstance().isMainProcess() || ProcessChecker.getInstance().isCoreProcess()) {
                // Time from the application start to this point, kept in PerfStats.
                PerfStats.getInstance().applicationExecDuration = System.currentTimeMillis() - PerfStats.getInstance().startTime;
                final IpcManager ipcManager = IpcManager.getInstance();
                if (ProcessChecker.getInstance().isMainProcess() || ProcessChecker.getInstance().isCoreProcess()) {
                    // A RuntimeException from the stats library set-up is swallowed so the rest of
                    // start-up still runs.
                    try {
                        WaApplication.initImpl(BrivoViaClientApplication.getInstance(), new WaCallback());
                    } catch(RuntimeException e) {
                    }
                    // Installs StatCollector as the framework's stat hook.
                    FrameworkFacade.getInstance().getEnvironment().setStat(new StatCollector());
                    // Each process runs its start-up states here, its stats thread (StatServiceState.prepare) among
                    // them: it stores what StatManager records, and the :core process's thread also sends what is stored.
                    StartupFlows.run(appContext);
                }
                // When the libs must be extracted again, IPC is not initialised here: the IPC
                // manager is instead registered for the favorite-info notification and the armeabi
                // libs are extracted.
                if (LibExtractor.shouldReextractLibs()) {
                    FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_webview_event_set_favorite_info", ipcManager);
                    LibExtractor.extractArmeabiLibs();
                } else {
                    ipcManager.init();
                }
            }
        } else if ("APP_START_INIT".equals(msg)) {
            // Precondition: the bundle carries a non-null intent under the key intent, since its
            // extras are read straight away.
            Intent intent = bundle.getParcelable("intent");
            boolean isPushUpIntent = false;
            boolean isPushUpToMyGame = false;
            // It is used only in the already-active branch.
            boolean isLaunchMyGamesPage = intent.getBooleanExtra("launchmygamespage", false);


            // Worked case: with is_start_task true and idHighDownload false, isTaskToday becomes
            // true and the preference is set, so the next start gives false.
            isTaskToday = (isStartTaskEnabled() && !SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.idHighDownload, false));
            if (isTaskToday) {
                SettingsManager.getInstance().getPreferences().putBoolean(AppPreferenceKeys.idHighDownload, true);
            }
            // A page opened for a quick download or a pull-up (AppNavigator.openQuickDownloadPage) is a pull-up too.
            final boolean isFromDownloadTask = isTaskToday || intent.getBooleanExtra("is_quick_download", false);
            // For example a quick-download intent makes isPushUpIntent true and so
            // isPushUpToMyGame true, while an intent from the main activity only sets
            // isPushUpToMyGame.
            if (isFromDownloadTask
                    || SplashManager.isPullUpFromFirst()
                    || "cn.brivovia.gamemanager.action.PULLUP".equals(intent.getAction())) {
                isPushUpIntent = true;
            }
            if (isPushUpIntent
                    || intent.getBooleanExtra("bundle_key_from_main_activity", false)
                    || SplashManager.isPullUpFromPopularize()) {
                isPushUpToMyGame = true;
            }
            // PullUpIntentTask sets this back to false after it handles a pull-up.
            StartupState.pullUpStartup = isPushUpToMyGame;



            // The splash path is taken on a cold start or for a normal launch; only a pull-up into
            // an already active app skips it.
            if (!StartupState.isActive || !isPushUpIntent) {
                //如果应用正在初始化,缓存上层传递的intent
                if (StartupState.initing) {
                    // The buffered intent is handled later, when handle_pull_up_buffer is
                    // received.
                    mPullUpIntentList.add(intent);
                    return result;
                }

                boolean showStartUpGuide = SplashManager.isShowStartUp();
                boolean isShowOpenAd = SplashManager.isSplashShowable();

                // The open page needs a showable splash, no start-up guide, no pull-up and a
                // launch that is not the first; a pull-up intent therefore always takes the other
                // branch.
                boolean withOpenPage = isShowOpenAd
                        && !showStartUpGuide
                        && !isPushUpToMyGame
                        && !U3Sdk.getInstance().isFirstLaunch();
                if (withOpenPage) {
                    String tag = ImStats.statU3Core;
                    ImStats.isDebug();
                    // initing is set before the task is enqueued, so intents arriving until the
                    // queued task stops are buffered.
                    StartupState.initing = true;

                    // Queued task that starts the home path for this intent.
                    TaskQueue.getInstance().enqueue(new LauncherHomeStartCallback(this, intent));

                } else {
                    StartupState.initing = true;

                    String tag = ImStats.statU3Core;
                    ImStats.isDebug();

                    // A pull-up on a cold start marks the SDK to be set up again.
                    if (isPushUpToMyGame && !StartupState.isActive) {
                        U3Sdk sdk = U3Sdk.getInstance();
                        Context applicationContext = getEnvironment().getApplicationContext();
                        String setupTag = ImStats.statU3Core;
                        ImStats.isDebug();
                        sdk.needsReinit = true;
                        // Setup is started with no delay only when loadResult is not 0. Otherwise
                        // the pending flag alone records the request.
                        if (sdk.loadResult != 0) {
                            sdk.startSetup(applicationContext, 0L);
                        }
                    }

                    // PullUpIntentTask opens the local splash and, when it stops, either handles
                    // this intent or opens the home page.
                    TaskQueue.getInstance().enqueue(new PullUpIntentTask(this, isPushUpToMyGame, intent));
                }
            } else {
                //将上层传递的intent缓存
                if (StartupState.initing) {
                    mPullUpIntentList.add(intent);
                    return result;
                }

                // With the app active and idle, a pull-up or a launchmygamespage intent is handled
                // at once; any other intent does nothing here.
                if (isPushUpToMyGame || isLaunchMyGamesPage) {
                    handlePullUpIntent(intent);
                }
            }
            // isActive stays true once set, so this block is the one-time start-up work of the
            // process.
            if (!StartupState.isActive) {
                StartupState.isActive = true;

                // The init record carries the application start time.
                String log = String.format("[\"init`%d``=1\"]", BrivoViaClientApplication.startTime);
                StatManager.getInstance().sendStatData(log, null);

                StartupFlags.initHomePending = true;
                // Crash flag check runs on a worker thread.
                ThreadPools.execute(new CrashFlagCheckTask(this));

                AppUtils.refresh();
                // The server's settings (FlexConfig): the stored list is applied, and request 3401 asks for them
                // until one answer has been stored.
                FlexManager.refresh(false);

                // 加载皮肤
                SkinManager skinManager = SkinManager.getInstance();
                // Skin info saved on an earlier run is parsed with fastjson only when none is held
                // in memory.
                if (skinManager.skinInfo == null) {
                    String skinInfoStr = SkinManager.getSavedSkinInfo();
                    if (skinInfoStr != null) {
                        skinManager.skinInfo = JSON.parseObject(skinInfoStr, SkinInfo.class);
                    }
                }
                String startTime = null;
                String endTime = null;
                if (skinManager.skinInfo != null) {
                    startTime = skinManager.skinInfo.getStartTime();
                    endTime = skinManager.skinInfo.getEndTime();
                }
                // 仅在已有皮肤信息时，按其时间区间决定是否请求换肤
                boolean needRequestSkin = skinManager.skinInfo != null && SkinManager.isInTimeRange(startTime, endTime);
                if (needRequestSkin) {
                    AppInitializer.init(appContext);
                }

                BackgroundExecutor.execute(new LastOpenTimeTask(this));
                // The callbacks queued with runWhenReady wait until the IPC manager is ready and
                // then run their work on worker threads.
                IpcManager.getInstance().runWhenReady(new StatCase1Callback(this));

                StartupFlags.scheduleCheck();
            }
            // Unlike the one-time callback above, this start-up stat callback is queued on every
            // APP_START_INIT.
            IpcManager.getInstance().runWhenReady(new StartupStatCallback(this));
        }

        return result;
    }

    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener iResultListener) {
        // Buffered intents are handled in arrival order and then dropped, so each is handled once.
        if ("handle_pull_up_buffer".equals(message)) {
            // 处理缓存的拉起intent
            if (mPullUpIntentList.size() > 0) {
                for (Intent intent : mPullUpIntentList) {
                    handlePullUpIntent(intent);
                }
                mPullUpIntentList.clear();
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("base_biz_recommend_page_is_close")) {
            isRecommendPageClosed = true;
        } else if (notification.mId.equals("first_show_home")) {
            // The float guide is shown only when the start task is off.
            if (!isStartTaskEnabled()) {
                FloatGuideManager.getInstance().checkAndShowGuide();
            }

            FrameworkFacade.getInstance().getEnvironment().sendMessage("base_biz_get_upgrade_app_count");

        } else if (notification.mId.equals("on_init_finish")) {
            // Start-up delay work runs on a worker thread once init has finished.
            ThreadPools.execute(new StartupDelayTask(this));
            // Push starts once the :core process is connected: AgooState asks it over IPC (AgooExecutor) to
            // start the push manager, which registers the IM, OP and US message listeners there.
            if (AgooState.instance == null) {
                // Created on the first init-finish notification and reused on later ones.
                AgooState.instance = new AgooState();
            }
            AgooState.instance.start(getEnvironment().getApplicationContext());
        }
    }

    /**
     * 处理拉起
     */
    final void handlePullUpIntent(Intent intent) {
        // Forwards the intent synchronously as handle_pull_up, then clears the pull-up source kept
        // by SplashManager, and on a start-task start also asks for the quick download.
        Bundle data = new Bundle();
        data.putParcelable("intent", intent);
        sendMessageSync("handle_pull_up", data);

        SplashManager.clearPullUpFrom();

        if (isTaskToday) {
            sendMessageSync("handle_quick_download", null);
        }
    }

    // Queue task that opens the remote splash; when started within 5000 ms of the application
    // start it sets StartupFlags.pendingTime to -2, where the local splash uses -1.
    class RemoteSplashCallback implements QueueTask {

        @Override
        public final void start() {
            if (System.currentTimeMillis() - BrivoViaClientApplication.startTime < 5000L) {
                StartupFlags.pendingTime = -2L;
            }
            getEnvironment().startFragment(RemoteSplashFragment.class.getName(), null);
        }

        @Override
        public void stop() {
        }
    }

    // Queue task that opens the local splash, passing the application start time as startTime;
    // PullUpIntentTask extends it and supplies the stop step.
    class LocalSplashCallback implements QueueTask {
        @Override
        public final void start() {
            if (System.currentTimeMillis() - BrivoViaClientApplication.startTime < 5000L) {
                StartupFlags.pendingTime = -1L;
            }
            Bundle args = new Bundle();
            args.putLong("startTime", BrivoViaClientApplication.startTime);
            getEnvironment().startFragment(SplashFragment.class.getName(), args);
        }

        @Override
        public void stop() {
        }
    }

    private boolean isStartTaskEnabled() {
        // Reads the is_start_task string resource; only "true", in any letter case, enables the
        // start task.
        return "true".equalsIgnoreCase(appContext.getString(R.string.is_start_task));
    }

}
