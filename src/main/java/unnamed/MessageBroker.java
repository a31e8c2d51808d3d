/*
 * Drives the IM session. login starts the MessageManager, the native core and a connectivity
 * receiver, and logout undoes them, with loggedIn guarding against repeats. Status codes from
 * MessageManager arrive through onStatus and are posted to the main thread as ErrorDispatch tasks
 * for the error callback. The constructor also starts a ProbeTask that rechecks the network every
 * 30 seconds. Most entry points call checkConfigured first, which throws unless
 * ConfigBuilder.apply has succeeded.
 */
package unnamed;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.brivovia.im.push.coreapi.CoreApi;
import cn.brivovia.im.push.receiver.NetworkStatusReceiver;

/**
 * IMCore 的逻辑控制类。
 *
 */
public final class MessageBroker implements MessageManager.StatusListener {

    public MessageManager session; // 逻辑控制器
    private StartupOptions options;
    public ErrorListener callback; // 处理错误的监听器
    MessageMonitor connListener;
    /**
     * Shared with ProbeTask: reconnectCounter counts its runs, and probeLimit (1 to 4) sets how
     * many runs apart it probes while offline.
     */
    static int reconnectCounter;
    public long lastLoginTime = 0;
    /** When the network last came back after being unavailable; set by NetworkStateBroadcastReceiver. */
    public long lastNetworkConnectedTime;
    /** When the user last acted in a chat; the float window shows no message preview for 10 s after it. */
    public long lastActiveTime = 0;
    public NetworkStatusReceiver networkReceiver;
    /** The long connection's scheduler and listener. */
    public final LongConnection connection = new LongConnection();
    /** Run once the connection is up; dropped when it shuts down. */
    public Runnable pendingCallback;
    private boolean loginInProgress;
    private boolean logoutInProgress;
    private boolean loggedIn;
    static int probeLimit = 1;

    public MessageBroker(StartupOptions startupOptiions) {
        options = startupOptiions;

        session = new MessageManager(options);
        session.statusListener = this;
        //延后探测
        ThreadPools.schedule(30000L, new ProbeTask(this));
    }

    /**
     * Gives the same monitor to the session and to both its send and receive handlers, so all
     * three report to one listener.
     */
    public final void setEventListener(MessageMonitor msgconnlistener) {
        connListener = msgconnlistener;
        session.monitor = msgconnlistener;
        session.sendHandler.monitor = msgconnlistener;
        session.recvHandler.monitor = msgconnlistener;
    }

    @Override
    public final void onStatus(int code, String s) {
        ThreadPools.postToMain(new ErrorDispatch(this, code, s));
    }

    public static long getUid() {
        return ImConfig.uid;
    }

    /**
     * 登陆IMCore，底层连接成功则产生相应的监听事件
     *
     * @param uid   账号
     * @param token 令牌
     */
    public synchronized void login(long uid, String token) {
        loginInProgress = true;
        // A repeated login while already logged in returns at once, without touching the session
        // or the native core.
        if (loggedIn) {
            String coreTag = ImStats.statImCore;
            ImStats.isDebug();
            return;
        }

        // onStart fires before checkConfigured, so the listener sees a start even when the check
        // then throws.
        if (connListener != null) {
            connListener.onStart();
        }

        checkConfigured();
        // uid and token are stored in ImConfig first, because the native login below reads them
        // back from there.
        ImConfig.uid = uid;
        ImConfig.token = token;
        ImLog.infoFormat("MessageBroker", "IMCore is going to login, uid=%d", uid);

        ImLog.debugFormat("MessageBroker", "StorageManager was created! uid=%d", uid);
        if (options != null)
            options.uid = uid;

        if (session != null) {
            session.start();
        }
        CoreApi.initIfNeed(ImConfig.appContext);
        CoreApi.nat_StartIMLogin(ImConfig.uid, ImConfig.token, ImConfig.appId);
        lastLoginTime = System.currentTimeMillis();
        //获取网络状态发生改变的广播
        if (networkReceiver == null) {
            networkReceiver = new NetworkStatusReceiver();
        }
        // An IllegalArgumentException from registration is logged, not rethrown, so login still
        // completes.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ImConfig.appContext.registerReceiver(networkReceiver, intentFilter);
        } catch (IllegalArgumentException e) {
            ImLog.infoFormat("MessageBroker", "Duplicate register network state broadcast receiver?", e);
        }
        ImLog.info("MessageBroker", "IMCore is online now.");
        loginInProgress = false;
        loggedIn = true;
    }

    /**
     * Static and without the configuration check: it replaces the token and restarts the native
     * login for the current uid.
     */
    public static void refreshToken(String s) {
        ImConfig.token = s;
        CoreApi.initIfNeed(ImConfig.appContext);
        CoreApi.nat_StartIMLogin(ImConfig.uid, ImConfig.token, ImConfig.appId);
    }

    /**
     * Tells the native core 1 for background; enterForeground sends 0 to resume.
     */
    public static void enterBackground() {
        checkConfigured();
        BackgroundHelper.release();
        CoreApi.nat_EnterBackGroundProcess(1);
        ImLog.info("MessageBroker", "IMCore was notified to pause itself.");
        // The log queue is drained on entering the background, in case the process is killed there.
        MsgIdManager.getInstance().requestStop();
    }

    public static void enterForeground() {
        checkConfigured();
        CoreApi.nat_EnterBackGroundProcess(0);
        ImLog.info("MessageBroker", "IMCore go back online");
    }

    /**
     * 退出IMCore，底层断开相应的连接
     */
    public synchronized void logout() {
        checkConfigured();
        logoutInProgress = true;
        // Returns early when not logged in, but only after checkConfigured has run, so an
        // unconfigured call still throws.
        if (!loggedIn) {
            String coreTag = ImStats.statImCore;
            ImStats.isDebug();
            return;
        }
        //注销网络状态的广播
        if (networkReceiver != null) {
            try {
                ImConfig.appContext.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                ImLog.infoFormat("MessageBroker", "Duplicate register network state broadcast receiver?", e);
            }
        }
        if (session != null) {
            session.stop();
        }
        CoreApi.nat_StartIMLogoff();
        // Clearing uid makes ImAccountPreferences return null until the next login.
        ImConfig.uid = 0;
        ImConfig.token = null;
        MsgIdManager.getInstance().requestStop();
        logoutInProgress = false;
        loggedIn = false;
    }

    public final void setConnectionListener(ConnectionListener listener) {
        connection.connectionListener = listener;
    }

    /**
     * Closes the long connection: the native core logs off and closes its socket.
     */
    public synchronized void closeSocket() {
        // Unlike logout, this keeps uid, token, the session and the network receiver; it only logs
        // off natively and clears loggedIn, so a later login runs the full sequence again.
        checkConfigured();
        CoreApi.nat_StartIMLogoff();
        loggedIn = false;
        ImLog.info("MessageBroker", "IMCore long connection closed.");
    }

    /**
     * Throws an unchecked RuntimeException instead of returning a status, so callers fail before
     * any state changes.
     */
    private static void checkConfigured() {
        if (!isConfigured()) {
            throw new RuntimeException("The configuration is not completed!");
        }
    }

    public static boolean isConfigured() {
        return ImConfig.isConfigured();
    }

    public static ConfigBuilder getConfigBuilder() {
        return ConfigBuilder.ConfigHolder.getInstance();
    }
}
