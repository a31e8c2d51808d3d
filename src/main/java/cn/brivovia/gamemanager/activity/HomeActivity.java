/*
 * Hosts the home screen and resets app-wide startup and monitoring state around its lifecycle.
 * onCreate asks the environment to finish all activities, stores itself in a static field,
 * subscribes to two notifications, starts the JankMonitor and opens a new behaviour group.
 * onResume refreshes account, follow-sync and game-info data and sends APP_START_INIT while
 * StartupState.isActive is false. onPause logs time in the foreground and, when finishing, tears
 * down notifications, the image cache and startup flags, and onDestroy stops the monitor. finish,
 * onPause and onDestroy all clear StartupState, so the next instance restarts initialisation.
 */
package cn.brivovia.gamemanager.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AccountState;
import unnamed.AnimationsToastHelper;
import unnamed.BehaviorStat;
import unnamed.CacheExpiry;
import unnamed.FloatGuideManager;
import unnamed.HomeResumeSync;
import unnamed.HtmlTemplateState;
import unnamed.ImageCacheManager;
import unnamed.IntentRouter;
import unnamed.IpcClient;
import unnamed.JankMonitor;
import unnamed.LogManager;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.MessagePair;
import unnamed.NavigationBarHelper;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.SettingsManager;
import unnamed.StartupState;
import unnamed.StatManager;
import unnamed.ShareUtils;
import unnamed.ThreadPools;
import unnamed.AppUtils;
import unnamed.UserSession;
import unnamed.WeiboResponseHandler;

public class HomeActivity extends BaseActivityWrapper implements INotify {

    private long resumeTime;
    private JankMonitor jankMonitor = JankMonitor.getInstance();

    private static HomeActivity instance;

    /**
     * Returns the most recently created instance, or null if onCreate has not run yet.
     */
    public static HomeActivity syncForegroundState() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the environment finishes its activities before this one
        // builds its own state.
        FrameworkFacade.getInstance().getEnvironment().finishAllActivities();
        super.onCreate(savedInstanceState);

        instance = this;
        getEnvironment().registerNotification("base_biz_show_version_info_message_box", this);
        getEnvironment().registerNotification("base_biz_move_task_to_back", this);
        getWindow().setBackgroundDrawable(null);
        NavigationBarHelper.hideNavigationBar(getWindow().getDecorView());
        AnimationsToastHelper.flushPending(this);
        FloatGuideManager floatGuide = FloatGuideManager.getInstance();
        // getInstance can return null here, which is why the guard comes before marking the guide
        // ready.
        if (floatGuide != null) {
            floatGuide.ready = true;
        }
        JankMonitor jankMonitor = this.jankMonitor;
        jankMonitor.context = this;
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_flex_param_changes", jankMonitor);
        // One worker thread and a queue of 15. Under DiscardPolicy, any task submitted while the
        // worker is busy and the queue is full is dropped silently rather than throwing.
        jankMonitor.executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(15), new ThreadPoolExecutor.DiscardPolicy());
        this.jankMonitor.start();
        BehaviorStat stat = BehaviorStat.getInstance();
        // Each creation starts a new behaviour group named from the model, an underscore and the
        // current milliseconds, with the order counter reset to 0.
        stat.groupId = AppUtils.getModel() + "_" + System.currentTimeMillis();
        stat.orderId = 0;
    }

    @Override
    public void finish() {
        // Clearing both flags lets the next HomeActivity's onResume see isActive false and send
        // APP_START_INIT again.
        StartupState.isActive = false;
        StartupState.initing = false;
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StartupState.isActive = false;
        StartupState.initing = false;
        JankMonitor jankMonitor = this.jankMonitor;
        // The paMonitor is stopped and has its callbacks removed only if it was started, but it is
        // dropped in either case.
        if (jankMonitor.paMonitor != null) {
            if (jankMonitor.started) {
                jankMonitor.paMonitor.stop();
                jankMonitor.paMonitor.removeTraceCallback();
                jankMonitor.paMonitor.removeAnrCallback();
                jankMonitor.started = false;
            }
            Logger.debug("Jank#stop");
            jankMonitor.paMonitor = null;
        }
        JankMonitor jankMonitor2 = this.jankMonitor;
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_flex_param_changes", jankMonitor2);
        // Unregistering and nulling the context releases the monitor's reference to this destroyed
        // activity.
        jankMonitor2.context = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogManager.getLog().log("init", "SaveInstanceState", "");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogManager.getLog().log("init", "RestoreInstanceState", "");
        // HomeFragment is reopened, with null arguments, only when there is a saved state.
        if (savedInstanceState != null) {
            getEnvironment().startFragment(HomeFragment.class.getName(), null, false, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of the foreground interval that onPause turns into seconds.
        resumeTime = System.currentTimeMillis();
        AccountState.getInstance().getAccountInfo();
        // The key is scoped to the user id, and -1 comes back when this user has never synced.
        String pref_key_sync_follow_time = UserSession.getUcid() + "last_sync_follow_time";
        long lastSyncFollowTime = SettingsManager.getInstance().getPreferences().getLong(pref_key_sync_follow_time, -1L);
        ThreadPools.execute(new HomeResumeSync(this, lastSyncFollowTime));
        // Game info is fetched with cmd 0 when none is stored. It is refreshed with cmd 1 when
        // CacheExpiry.isExpired reports the stored update time past a 300000 ms limit. Otherwise
        // nothing is sent.
        if (ShareUtils.getGameIdInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 0);
            IpcClient.getInstance().send(GameInfoExecutor.class, null, bundle);
        } else if (CacheExpiry.isExpired("pref_game_info_last_update_time", 300000L)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 1);
            IpcClient.getInstance().send(GameInfoExecutor.class, null, bundle);
        }
        // Startup init runs synchronously on every resume while StartupState.isActive is false,
        // carrying the launching intent.
        if (!StartupState.isActive) {
            Bundle startArgs = new Bundle();
            startArgs.putParcelable("intent", getIntent());
            FrameworkFacade.getInstance().getEnvironment().sendMessageSync("APP_START_INIT", startArgs);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A resumeTime above 0 marks one unreported resume, and resetting it to 0 stops a second
        // pause from logging again. Example: pausing 125.9 s after resume logs 125, because the
        // long division truncates.
        if (this.resumeTime > 0) {
            NetworkType netState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
            StatManager.getInstance().recordStatKey("network" + "`" + netState.label + "`" + netState.getLabel() + "`" + ((System.currentTimeMillis() - this.resumeTime) / 1000));
            this.resumeTime = 0;
        }
        // isFinishing tells a real exit apart from a plain pause, so shared state such as the
        // image cache, the template check flag and StartupState is reset only when the activity is
        // really going away.
        if (isFinishing()) {
            getEnvironment().sendNotification(Notification.obtain("base_biz_main_activity_finished"));
            SettingsManager.getInstance();
            HtmlTemplateState.getInstance().needCheck = true;
            ImageCacheManager imageManager = ImageCacheManager.instance;
            if (imageManager != null) {
                imageManager.stopped = true;
                imageManager.cache.clear();
            }
            StartupState.isActive = false;
            StartupState.initing = false;
            getEnvironment().unregisterNotification("base_biz_show_version_info_message_box", this);
            getEnvironment().unregisterNotification("base_biz_move_task_to_back", this);
            FrameworkFacade.getInstance().getEnvironment().unregisterNotification("forum_message_count_changed", this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("#startup#" + toString());
        new WeiboResponseHandler(this);
        IntentRouter.route(intent);
        // Each new intent stores the current time as the last client open.
        SettingsManager.getInstance().getPreferences().putLong("pref_last_open_client", System.currentTimeMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentRouter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotify(Notification notice) {
        // The bundle must hold a MessagePair whose first is a String and whose second is a
        // MessageBoxCallback; any other types fail the casts with ClassCastException.
        if (notice.mId.equals("base_biz_show_version_info_message_box")) {
            MessagePair pair = (MessagePair) notice.mBundleData.getSerializable("show_version_info_arg");
            getHelper().showVersionInfo((String) pair.first, (MessageBoxDialog.MessageBoxCallback) pair.second, this);
        } else if (notice.mId.equals("base_biz_move_task_to_back")) {
            // Sends the task to the background while this activity stays alive, unlike finish.
            moveTaskToBack(true);
        }
    }
}
