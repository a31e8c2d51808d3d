/*
 * A Robolectric shadow that replaces the named loader's static loadDex: it loads nothing, tears
 * down the static state the previous test's Application left, and returns true. Threads and pools
 * that still run against the old singletons are stopped or drained first: the stats thread, the
 * IPC pipe executor, the thread pools, the IM and worker threads, and requests in flight. Only
 * then are the fields those threads read cleared, emptied or reset. Every field is reached by
 * reflection through small helpers that take class and field names, so a renamed or removed field
 * makes loadDex throw.
 */
package jiuyou.gx;

import android.content.Context;
import android.os.Handler;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the app's second dex: on a device DynamicDexLoader installs assets/dl/lib/libs.apk into the
 * app's dex class loader. Here the host's class path already holds every class of the build, and a JVM class
 * loader takes no dex files, so the load is reported done.
 * The load runs as the Application attaches, which on a device is a new process: the process-wide singletons that
 * the Application starts (framework, IPC and both ends of its pipe, activity tracker, request manager, its cache
 * and the database helper that holds it, the singleton registry, the settings and key-value stores, start-up task
 * queue and flags, web template state and the paths of its files, location, account state, the account side's
 * session, history and preferences and the globals it reads, the user's guild, the installed games and their alarm
 * events, the process check, the download service and its notification and text helpers, IM session, and every
 * other singleton that keeps the last process's context) are dropped
 * here so that each test's Application starts its own, as a fresh process would.
 */
@Implements(className = "unnamed.DynamicDexLoader", isInAndroidSdk = false)
public class HostDexLoader {

    @Implementation
    protected static boolean loadDex(Context context) throws Exception {
        // the last process's stats thread ends first: its ticks read the singletons cleared below
        Thread stats = (Thread) field("unnamed.StatSendThread", "instance").get(null);
        // The thread is interrupted and then joined for at most 5 s, so it can leave before its
        // fields are cleared. If it does not end in time, the clearing goes on anyway.
        if (stats != null) {
            stats.interrupt();
            stats.join(5000);
        }
        clear("unnamed.StatSendThread", "instance");
        clear("unnamed.StatSendThread", "running");
        // empty clears the existing collection in place instead of setting the field to null.
        empty("unnamed.StatSendThread", "flushers");
        clear("cn.brivovia.genericframework.basic.FrameworkFacade", "sInstance");
        clear("unnamed.IpcManager", "mInstance");
        // the last process's pipe connect task, still waiting for its bind, ends with it
        Object client = field("unnamed.IpcClient", "instance").get(null);
        // The pipe is read from the old client instance, so it is looked up only while that client
        // exists. shutdownNow interrupts the connect task still waiting on the pipe's executor.
        Object pipe = client == null ? null : field("unnamed.IpcClient", "foreProxy").get(client);
        if (pipe != null) {
            ((java.util.concurrent.ExecutorService) field("unnamed.ForeProcessProxy", "executor").get(pipe)).shutdownNow();
        }
        clear("unnamed.IpcClient", "instance");
        clear("unnamed.ForeProcessProxy", "remoteService");
        clear("unnamed.ForeProcessProxy", "processPipe");
        clear("cn.brivovia.framework.ipc.BackProcessProxy", "remoteStub");
        clear("cn.brivovia.framework.ipc.BackProcessProxy", "pipeBinder");
        clear("cn.brivovia.framework.ipc.BackProcessProxy", "connected");
        clear("unnamed.ActivityTracker", "instance");
        clear("unnamed.TaskQueue", "INSTANCE");
        // These three steps run before GameRequestManager.instance is cleared, because
        // settleRequests reads that field and returns at once when it is already null.
        settleTasks();
        endThreads();
        settleRequests();
        clear("unnamed.GameRequestManager", "instance");
        clear("unnamed.GameRequestManager", "cacheConfig");
        empty("unnamed.SingletonRegistry", "instances");
        clear("unnamed.GameDbHelper", "instance");
        clear("unnamed.SdsDbHelper", "instance");
        clear("unnamed.LocationHelper", "instance");
        clear("unnamed.AudioPlayer", "instance");
        clear("unnamed.DownloadNotificationHelper", "instance");
        clear("unnamed.DownloadTextHelper", "instance");
        clear("unnamed.SettingsManager", "sInstance");
        clear("cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor", "mInstance");
        clear("cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor", "mSharePref");
        clear("cn.brivovia.library.storage.cache.KVCacheManager", "kvCacheManager");
        // clear stores false into a boolean field (see set), so these flags all start out false.
        for (String flag : new String[] {"isActive", "initing", "firstShowHome", "pullUpStartup", "pullUpHandled"}) {
            clear("unnamed.StartupState", flag);
        }
        clear("unnamed.HtmlTemplateState", "instance");
        clear("unnamed.AppNavigator", "fileUrlBase");
        clear("unnamed.AppNavigator", "htmlDirPath");
        clear("unnamed.LocationFetcher", "instance");
        clear("unnamed.AccountState", "instance");
        clear("unnamed.GuildInfoManager", "instance");
        clear("unnamed.InstalledGamesCache", "instance");
        empty("unnamed.AlarmController", "alarmEvents");
        clear("unnamed.ProcessChecker", "instance");
        clear("cn.brivovia.gamemanager.download.DownloadService", "instance");
        clear("cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager", "sInstalledGamesManager");
        clear("cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager", "sUpgradableAppsCache");
        set("cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager", "sUpgradableAppsCacheTimestamp", 0L);
        // the account side: its session state, login history and preferences, and the globals it reads
        for (String dao : new String[] {"ucidHistoryDao", "accountHistoryDao", "ucidGameDao", "gameUserHistoryDao", "ucidDbDao"}) {
            // Each of these DAO fields must exist on AccountHistoryManager, or the lookup throws
            // NoSuchFieldException.
            clear("unnamed.AccountHistoryManager", dao);
        }
        clear("unnamed.SdkPreferences", "defaultPrefs");
        clear("unnamed.SdkPreferences", "randomPrefs");
        clear("unnamed.AccountManager", "loginCallback");
        set("unnamed.AccountManager", "loginState", Enum.valueOf(enumClass("unnamed.Constants$LoginState"), "UNINITED"));
        clear("unnamed.LoginFacade", "loginInProgress");
        clear("unnamed.LoginFacade", "pendingLogin");
        clear("unnamed.LoginFacade", "dialogMode");
        set("unnamed.LoginFacade", "autoLoginEnabled", true);
        clear("unnamed.PhoneQuickLoginCtrl", "running");
        set("unnamed.PhoneQuickLoginCtrl", "phoneLoginEnabled", true);
        set("unnamed.AccountGlobals", "appContext", context);
        // Flags go back to false, text fields to the empty string rather than null, the retry
        // count to 0, and sharedParams to a new empty map.
        for (String flag : new String[] {"isReady", "isFirstLaunch", "isLoggingIn", "isNetworkReady", "isTokenRefreshed", "isSyncing", "isPaused"}) {
            clear("unnamed.AccountGlobals", flag);
        }
        for (String text : new String[] {"channelName", "deviceToken", "userAgent", "lastError"}) {
            set("unnamed.AccountGlobals", text, "");
        }
        clear("unnamed.AccountGlobals", "currentUser");
        set("unnamed.AccountGlobals", "retryCount", 0);
        set("unnamed.AccountGlobals", "sharedParams", new java.util.concurrent.ConcurrentHashMap<String, String>());
        clear("com.amap.api.location.LocationManagerProxy", "instance");
        // and the other singletons that keep the last process's context or state
        for (String holder : new String[] {"InterestedGameManager", "PluginResourceManager", "LocationCache", "JankMonitor",
                "ActiveNotificationManager", "NgdidManager", "HeadsetPlugMonitor", "NgdidStore", "ForegroundLoginHandler",
                "FloatWindowConfigManager", "LocalBroadcastManager", "MenuController", "UserLocationManager", "ForumServiceLocator",
                "ImNotificationManager", "UrlRouter", "LocationUpdateManager", "VoicePlayController", "GamePackageInstaller",
                "QuickDownloadManager", "BookingConverter", "FloatWindowStackManager", "VoiceManager", "AlarmScheduler",
                "GuildTrumpetManager", "GuideStateManager", "DownloadState", "BusinessState"}) {
            // Every class named in this list must declare a static field called instance;
            // otherwise field throws and loadDex fails.
            clear("unnamed." + holder, "instance");
        }
        clear("unnamed.DisturbBlockManager", "sInstance");
        set("unnamed.GuideStateManager", "guideType", 0);
        // the app switch monitors, the float window's game and windows, the flex settings
        empty("unnamed.TopActivityMonitor", "monitors");
        clear("unnamed.FloatWindowController", "currentPackageName");
        clear("unnamed.FloatWindowController", "currentGameId");
        // The float window service's text fields become empty strings and floatWindowShown becomes
        // true. The window map is reached through FloatWindowManager's static registry and cleared
        // in place, so the registry object itself is kept.
        for (String text : new String[] {"gameId", "pkgName", "gameName"}) {
            set("cn.brivovia.floating.FloatWindowService", text, "");
        }
        set("cn.brivovia.floating.FloatWindowService", "floatWindowShown", true);
        ((java.util.Map<?, ?>) field("unnamed.WindowRegistry", "windows").get(field("unnamed.FloatWindowManager", "registry").get(null))).clear();
        clear("cn.brivovia.share.core.ShareParameter", "sFlexJsonParams");
        empty("unnamed.FlexConfig", "cache");
        clear("unnamed.FlexManager", "instance");
        clear("unnamed.StatManager", "instance");
        // nor an IM session, its follows, user names and database (the holders are instrumented, so their fields
        // can be set)
        clear("cn.brivovia.im.biz.controller.ChatController", "instance");
        clear("unnamed.FollowCache", "instance");
        clear("unnamed.ChatUserModel", "instance");
        set("cn.brivovia.im.push.coreapi.CoreApi", "initialized", false);
        set("unnamed.ImConfig", "uid", 0L);
        // The IM holder classes get new instances from create rather than null. ImDatabaseHelper's
        // instance is built with this process's context; the others use their no-argument
        // constructors.
        clear("unnamed.ImConfig", "token");
        set("unnamed.ImManager$SingletonHolder", "instance", create("unnamed.ImManager"));
        set("unnamed.ImDatabaseHelper$InstanceHolder", "instance", create("unnamed.ImDatabaseHelper", context));
        set("unnamed.ConversationModel$InstanceHolder", "instance", create("unnamed.ConversationModel"));
        set("unnamed.DraftModel$InstanceHolder", "instance", create("unnamed.DraftModel"));
        set("unnamed.MessageTableManager$InstanceHolder", "INSTANCE", create("unnamed.MessageTableManager"));
        // true reports the dex as in place, although nothing was loaded.
        return true;
    }

    /**
     * Tasks the last process left on the app's pools run out against that process's singletons (a device's new
     * process has no such threads); its pools and their delayed tasks go with it, and this process makes its own.
     */
    private static void settleTasks() throws Exception {
        // shutdown lets the fixed pool finish its queued and running tasks, waiting at most 15 s.
        // The scheduled pool gets shutdownNow, so its delayed tasks never run. Both fields are
        // nulled whether or not the wait finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field("unnamed.ThreadPools", "fixedPool").get(null);
        if (pool != null) {
            pool.shutdown();
            pool.awaitTermination(15, java.util.concurrent.TimeUnit.SECONDS);
        }
        clear("unnamed.ThreadPools", "fixedPool");
        // The cast works because ScheduledThreadPoolExecutor extends ThreadPoolExecutor.
        ThreadPoolExecutor delayed = (ThreadPoolExecutor) field("unnamed.ThreadPools", "scheduledPool").get(null);
        if (delayed != null) {
            delayed.shutdownNow();
        }
        clear("unnamed.ThreadPools", "scheduledPool");
    }

    /**
     * The last process's own threads die with it: the IM's handler threads quit their loopers and the worker threads
     * (voice recording's action queue) take the item that stops them.
     */
    @SuppressWarnings("unchecked")
    private static void endThreads() throws Exception {
        // Only HandlerThreads with one of these three names are quit; other HandlerThreads in the
        // JVM keep running.
        java.util.List<String> imLoopers = java.util.Arrays.asList("SendHandler", "RecvHandler", "DBHandler");
        // getAllStackTraces covers every live thread in the JVM, including threads started by
        // earlier tests.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof android.os.HandlerThread && imLoopers.contains(thread.getName())) {
                ((android.os.HandlerThread) thread).quit();
            } else if (thread.getClass().getName().equals("unnamed.WorkerThread")) {
                // The thread may come from another test's class loader: its own class gives the field.
                Field queue = thread.getClass().getDeclaredField("queue");
                // The added plain Object is the item that stops the worker. The cast is unchecked
                // because the queue's element type is not known here.
                queue.setAccessible(true);
                ((java.util.Queue<Object>) queue.get(thread)).add(new Object());
            }
        }
    }

    /**
     * Requests that the last process left in flight finish on the request pool, which the JVM keeps; their answers
     * are for that process's pages, so they are dropped before they reach this one's main looper.
     */
    private static void settleRequests() throws Exception {
        // With no old request manager there is nothing in flight for it, so the wait is skipped.
        Object manager = field("unnamed.GameRequestManager", "instance").get(null);
        if (manager == null) {
            return;
        }
        String base = "cn.brivovia.library.network.datadroid.requestmanager.RequestManager";
        // The executor is a static field of RequestManager, while the handler below is read from
        // the manager instance.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field(base, "executor").get(null);
        // Polls every 20 ms until the pool has no active task and an empty queue, giving up after
        // 10 s. removeCallbacksAndMessages(null) then drops every callback and message still
        // posted to the handler.
        long end = System.currentTimeMillis() + 10000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ((Handler) field(base, "handler").get(manager)).removeCallbacksAndMessages(null);
    }

    /**
     * The raw Class<Enum> cast lets Enum.valueOf take a class known only by its name. A name that
     * is not an enum fails at valueOf, not here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Class<Enum> enumClass(String name) throws Exception {
        return (Class<Enum>) Class.forName(name);
    }

    /**
     * The static field must hold a Map or another Collection. A Map is cleared as a Map; anything
     * else is cast to Collection, so a null or any other value throws.
     */
    private static void empty(String className, String field) throws Exception {
        Object value = field(className, field).get(null);
        if (value instanceof java.util.Map) {
            ((java.util.Map<?, ?>) value).clear();
        } else {
            ((java.util.Collection<?>) value).clear();
        }
    }

    /**
     * With no arguments the no-argument constructor is used; with arguments the (Context)
     * constructor is used, so at most one Context may be passed. setAccessible lets private
     * constructors be called.
     */
    private static Object create(String className, Object... context) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(context.length == 0 ? new Class<?>[0] : new Class<?>[] {Context.class});
        constructor.setAccessible(true);
        return constructor.newInstance(context);
    }

    private static void clear(String className, String field) throws Exception {
        set(className, field, null);
    }

    /**
     * Field.set rejects null for a primitive field, so a null meant for a boolean field is stored
     * as false; this is what lets clear reset boolean flags. Other primitive fields need an
     * explicit value, such as 0 or 0L.
     */
    private static void set(String className, String field, Object value) throws Exception {
        Field f = field(className, field);
        f.set(null, value == null && f.getType() == boolean.class ? (Object) false : value);
    }

    /**
     * getDeclaredField finds only fields declared by the class itself, not inherited ones.
     * Class.forName loads the class through this class's loader and runs its static initialiser if
     * that has not yet run.
     */
    private static Field field(String className, String name) throws Exception {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
