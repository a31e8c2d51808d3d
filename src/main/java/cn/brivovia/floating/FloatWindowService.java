/*
 * Runs the floating window for the game currently in front. An
 * "action_check_game_to_show_float_window" intent records the game id, package and name in static
 * fields, then runs a GameConfigLoader, built with the config DAO and the game's key, through
 * ThreadPools. Network results arrive through onRequestFinished, which stores or updates the
 * per-game FloatWindowConfig and shows the navigate window when the result belongs to the current
 * game; onRequestError falls back to the cached JSON instead. showNavigateWindow only shows
 * anything when the config has an IM menu entry and the local switch is not disabled. The service
 * also tracks screen size, rotation and headset plugging, and tears these down in onDestroy.
 */
package cn.brivovia.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.WindowManager;
import android.widget.Toast;

import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;
import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import standout.StandOutWindowService;

import unnamed.AppUtils;
import unnamed.ActivityTracker;
import unnamed.ConfigChangeReceiver;
import unnamed.FloatMenuWindow;
import unnamed.FloatWindowConfigCache;
import unnamed.FloatWindowConfigDao;
import unnamed.FloatWindowConfigManager;
import unnamed.FloatWindowManager;
import unnamed.GameConfigLoader;
import unnamed.HeadsetPlugMonitor;
import unnamed.HomeKeyReceiver;
import unnamed.LocalBroadcastManager;
import unnamed.Logger;
import unnamed.NavigateWindow;
import unnamed.ProcessChecker;
import unnamed.PullUpLauncher;
import unnamed.SettingsManager;
import unnamed.SingletonRegistry;
import unnamed.StartNoticeWindow;
import unnamed.StatManager;
import unnamed.ThreadPools;

/**
 * 悬浮窗服务类
 */
public class FloatWindowService extends StandOutWindowService implements RequestManager.RequestListener, HeadsetPlugMonitor.HeadsetStateListener {
    /**
     * Start position taken from the last check intent; -1 means the extra was absent, and
     * showNavigateWindow passes the position on only when both coordinates differ from -1.
     */
    private float startX = -1f;
    private float startY = -1f;
    /**
     * Static so static helpers can read them without an instance. Width and height are filled in
     * onCreate from display metrics. rotation starts as the display rotation value read in
     * onCreate and is later replaced by the orientation listener with the sensor's degree value.
     */
    private static int screenWidth, screenHeight, rotation;
    /**
     * Identity of the game the window belongs to. It stays empty until the first check intent
     * carrying a non-empty id and package, and each new check intent is compared against it to
     * detect a game switch.
     */
    private static String gameId = "";
    private static String pkgName = "";
    private static String gameName = "";

    /**
     * Set true by every check intent and false by a hide; static so isFloatWindowShown can be read
     * without the service instance.
     */
    private static boolean floatWindowShown = true;
    private Context context;
    /**
     * True once showNavigateWindow gets past its early returns, and cleared on hide and in
     * onDestroy; together with floatWindowShown it decides whether a hide intent does any work.
     */
    private boolean navigateWindowShown = false;

    private OrientationListener orientationListener;
    /**
     * Both receivers are built with this service. configChangeReceiver is registered in onCreate,
     * and both are unregistered in onDestroy.
     */
    private BroadcastReceiver configChangeReceiver = new ConfigChangeReceiver(this);
    private BroadcastReceiver backgroundReceiver = new HomeKeyReceiver(this);


    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * The setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static int setScreenWidth(int width) {
        FloatWindowService.screenWidth = width;
        return width;
    }

    public static int setScreenHeight(int height) {
        FloatWindowService.screenHeight = height;
        return height;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getPkgName() {
        return pkgName;
    }

    public static String getGameName() {
        return gameName;
    }

    public static boolean isFloatWindowShown() {
        return floatWindowShown;
    }

    /**
     * Key of the per-game config record, for example game id "123" and package "com.a.b" give
     * "fl_123_com.a.b"; handleAction, onRequestFinished and onRequestError all look records up
     * with it.
     */
    public static String buildKey(String gameId, String pkgName) {
        return "fl" + "_" + gameId + "_" + pkgName;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Logger.debug("FloatWindowService#onCreate is in main:" + ProcessChecker.getInstance().isMainProcess());
        Logger.debug("FloatWindowService#onCreate init()");
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        // 初始化红点位：
        SharedPreferences sharedPreferences = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
        PullUpLauncher.getInstance().pullUpStatus = sharedPreferences.getInt("shared_prefs_red_point_flag", -1);
        // 提示开启悬浮窗
        if (!RomUtil.hasFloatPermission(application)) {
            int i = SettingsManager.getInstance().getPreferences().getInt("prefs_key_is_notice_open_float_window", -1);
            if (i == -1) {
                SettingsManager.getInstance().getPreferences().putInt("prefs_key_is_notice_open_float_window", 2);
            }
        }
        IntentFilter configChangeIntentFilter = new IntentFilter();
        configChangeIntentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        configChangeIntentFilter.addAction("app_into_background");
        // The same receiver handles both system configuration changes and the custom
        // "app_into_background" action.
        registerReceiver(configChangeReceiver, configChangeIntentFilter);
        // Screen size is read once at creation from the resources' display metrics, so it reflects
        // the orientation at that moment.
        DisplayMetrics windowMetrics = context.getResources().getDisplayMetrics();
        screenWidth = windowMetrics.widthPixels;
        screenHeight = windowMetrics.heightPixels;
        rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        orientationListener = new OrientationListener(context);
        orientationListener.enable();
        // 监听耳机插拔
        HeadsetPlugMonitor headsetPlugMonitor = HeadsetPlugMonitor.getInstance(context).setListener((HeadsetPlugMonitor.HeadsetStateListener) this);
        if (headsetPlugMonitor.receiver == null) {
            headsetPlugMonitor.receiver = headsetPlugMonitor.new HeadsetPlugReceiver();
            IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            LocalBroadcastManager.getInstance(headsetPlugMonitor.context).registerReceiver(headsetPlugMonitor.receiver, headsetFilter);
        }
        // The initial headset state is read from AudioManager so it is known before any plug
        // broadcast arrives.
        HeadsetPlugMonitor.headsetPlugged = ((AudioManager) headsetPlugMonitor.context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }


    /**
     * Static accessors take the service explicitly, giving outside code access to its context,
     * window manager and navigate state.
     */
    public static Context getContext(FloatWindowService service) {
        return service.context;
    }

    /**
     * Always passes false for the red point flag, whereas the network result paths in
     * onRequestFinished pass true.
     */
    public static void showFloatWindow(FloatWindowService service, FloatWindowInfo configResponse, FloatWindowConfig floatWindowConfig) {
        service.showNavigateWindow(configResponse, floatWindowConfig, false);
    }


    public static FloatWindowManager getWindowInfo(FloatWindowService service) {
        return service.windowManager;
    }

    public static boolean isNavigateWindowShown(FloatWindowService service) {
        return service.navigateWindowShown;
    }

    public static String getCurrentGameId() {
        return gameId;
    }

    public static String getCurrentPkgName() {
        return pkgName;
    }

    /**
     * handleAction runs before super.onStartCommand, so this service's bookkeeping for the intent
     * is done before the base window service handles it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("FloatWindowService#onStartCommand");
        handleAction(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理不同的Action，进行不同的处理
     */
    public final void handleAction(Intent intent) {
        // A null intent or one with an empty action is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction()))
            return;
        String action = intent.getAction();
        Logger.debug("%s FloatingWindow#script - handleAction action:" + action, "ScriptDetail#");
        if ("action_check_game_to_show_float_window".equals(action)) {
            // Set even when the id or package extra is missing, in which case nothing else
            // happens.
            floatWindowShown = true;
            String curGameId = intent.getStringExtra("cur_game_id");
            String curPkgName = intent.getStringExtra("cur_pkg_name");
            String curGameName = intent.getStringExtra("cur_game_name");
            startX = intent.getFloatExtra("start_position_x", -1f);
            startY = intent.getFloatExtra("start_position_y", -1f);
            if (!TextUtils.isEmpty(curGameId) && !TextUtils.isEmpty(curPkgName)) {
                // A switch is detected when either the id or the package differs. The position is
                // stored and all windows are closed while the fields still name the old game, and
                // only then is the new identity saved.
                if (!curGameId.equals(gameId) || !curPkgName.equals(pkgName)) {
                    // 激活悬浮窗之前先存一次位置信息
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));
                    // 游戏发生了变化，隐藏之前的窗口
                    closeAllWindows();
                    gameId = curGameId;
                    pkgName = curPkgName;
                    gameName = curGameName;
                }
                if (!TextUtils.isEmpty(gameId)) {
                    // 查询本地缓存数据
                    String key = buildKey(gameId, pkgName);
                    FloatWindowConfigDao floatWindowConfigDao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
                    // 开启线程来执行函数
                    ThreadPools.execute(new GameConfigLoader(this, floatWindowConfigDao, key));
                }
            }
        } else if ("action_hide_window".equals(action)) {
            // 隐藏悬浮窗
            if (floatWindowShown || navigateWindowShown) {
                floatWindowShown = false;
                navigateWindowShown = false;
                Logger.debug("%s FloatingWindow#script - onStartCommand %s", "ScriptDetail#", "action_hide_window");

                // 隐藏之前先存一次位置信息
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));
                // 隐藏窗口
                hideAllWindows();
                // When the tracker reports no activity in the foreground, chat is paused as well.
                if (!ActivityTracker.getInstance().isForeground()) {
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_pause");
                }
            }
        } else if ("cn.brivovia.gamemanager.floating.monkey.openmenu".equals(action)) {
            windowManager.sendCommand(NavigateWindow.class, 54, null);
        } else if ("cn.brivovia.gamemanager.floating.monkey.closemenu".equals(action)) {
        }
    }

    /**
     * Returns early for a null or empty config list, a local switch equal to STATUS_DISABLED, or a
     * list with no IM entry. Otherwise it starts chat, hides current windows, posts the config to
     * the framework, and shows NavigateWindow, plus a one-time activation event and a per-package
     * first notice. floatWindowConfig must be non-null because its ext1 is read directly.
     */
    private void showNavigateWindow(FloatWindowInfo configResponse, FloatWindowConfig floatWindowConfig, boolean isGenerateRedPoint) {
        if (configResponse == null || configResponse.configList == null || configResponse.configList.size() == 0) {
            return;
        }

        // Constant-first equals, so a null ext1 counts as not disabled.
        if (FloatWindowConfigCache.STATUS_DISABLED.equals(floatWindowConfig.ext1)) {
            return;
        }
        // 查看是否有IM窗口
        boolean isHasImWindow = false;
        for (FloatWindowMenu floatWindowMenu : configResponse.configList) {
            if (floatWindowMenu != null && floatWindowMenu.isImWindow()) {
                isHasImWindow = true;
                break;
            }
        }
        if (!isHasImWindow) { // 数据中没有IM窗口，不显示窗口
            Logger.debug("showNavigateWindow config list not contain im window exiting...");
            return;
        }
        Logger.debug("showNavigateWindow config list has im window");
        navigateWindowShown = true;
        // Chat is started once, at the first IM entry, after navigateWindowShown has been set.
        for (FloatWindowMenu floatWindowMenu : configResponse.configList) {
            if (floatWindowMenu.isImWindow()) {
                // 悬浮窗初始展开，启动IM插件
                ChatController.startChat(false, false);
                break;
            }
        }

        // Existing windows are hidden first so only the navigate window shown below is visible.
        hideAllWindows();
        Bundle args = new Bundle();
        args.putParcelable("game_config_info", configResponse);
        args.putParcelable("game_config", floatWindowConfig);
        if (startX != -1f && startY != -1f) {
            // 添加开始位置
            args.putFloat("start_position_x", startX);
            args.putFloat("start_position_y", startY);
        }

        //** 展开悬浮窗，发送设置悬浮窗配置
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_float_window_info", configResponse);
        bundle.putBoolean("bundle_is_force_generate_red_point_data", isGenerateRedPoint);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("flaot_set_float_window_info", bundle);

        showWindow(context, FloatWindowService.class, NavigateWindow.class, args);
        // 统计悬浮窗首次激活
        if (!context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_float_activate", false)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("shared_prefs_float_activate", true);
            editor.commit();

            String deviceId = AppUtils.getDeviceId(BrivoViaClientApplication.getInstance());
            String imsi = AppUtils.getImsi();
            String macAddress = AppUtils.getMacAddress(BrivoViaClientApplication.getInstance());
            StatManager.getInstance().recordEventFull("float_activate", deviceId, imsi, macAddress);
        }

        // 是否提示过悬浮窗通知
        boolean hasFloatNotice = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_float_notice" + pkgName, false);
        Logger.debug("%s>>....showNavigateWindow.. .hasFloatNotice=" + hasFloatNotice, "ScriptDetail#");
        if (!hasFloatNotice) {
            showWindow(context, FloatWindowService.class, StartNoticeWindow.class, (Bundle) null);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Only one request type is handled; any other type falls through the switch and is
        // ignored.
        switch (request.getRequestType()) {
            case 10020:
                if (bundle != null) {
                    // The class loader must be set so the FloatWindowInfo parcelable can be read
                    // back from the bundle.
                    bundle.setClassLoader(FloatWindowInfo.class.getClassLoader());
                    FloatWindowInfo gameConfig = bundle.getParcelable("data");
                    String gameConfigData = bundle.getString("json");
                    FloatWindowConfigDao floatWindowConfigDao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);

                    // The existing record is found by the ids the request was sent with, whereas a
                    // newly created record gets its key from the response's ids.
                    FloatWindowConfig floatWindowConfig = floatWindowConfigDao.queryByKey(buildKey(request.getString("gameId"), request.getString("pkgName")));
                    if (gameConfig != null) { // 后台返回了正确的数据
                        String key = buildKey(String.valueOf(gameConfig.gameId), gameConfig.pkgName);
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone. A
                            // ParseException is logged, and then nothing is stored or shown.
                            Date date = simpleDateFormat.parse(gameConfig.expiredTime);
                            long expiredTime = date.getTime();
                            // Decides below whether the record is updated in place or inserted as
                            // new.
                            boolean modify = true;
                            if (floatWindowConfig == null) {
                                modify = false;
                                floatWindowConfig = new FloatWindowConfig();
                                floatWindowConfig.key = key;
                            }
                            // 更新其他信息
                            floatWindowConfig.gameId = gameConfig.gameId;
                            floatWindowConfig.pkgName = gameConfig.pkgName;
                            floatWindowConfig.isBlack = gameConfig.isBlack;
                            floatWindowConfig.dataExpireTime = expiredTime;
                            floatWindowConfig.gameConfigData = gameConfigData;

                            // Bit 0 of switchs marks a user close, set by closeFloatWindow. Only
                            // while that bit is clear does the server flag decide the local
                            // switch: isBlack 1 disables it and any other value enables it. For
                            // example, with switchs 3 the bit is set and ext1 is left as it was.
                            if ((floatWindowConfig.switchs & 1) == 0) {
                                // 如果没有关闭窗口，还原
                                if (gameConfig.isBlack == 1) { // 黑名单
                                    floatWindowConfig.ext1 = FloatWindowConfigCache.STATUS_DISABLED; // 关闭本地开关
                                } else {
                                    floatWindowConfig.ext1 = FloatWindowConfigCache.STATUS_ENABLED; // 打开本地开关
                                }
                            }
                            if (modify) {
                                floatWindowConfigDao.update(floatWindowConfig);
                            } else {
                                floatWindowConfigDao.insert(floatWindowConfig);
                            }
                            // 如果当前显示的游戏和返回的游戏是同一个，在这里处理需要服务端获取流程
                            if (String.valueOf(gameConfig.gameId).equals(gameId) && gameConfig.pkgName.equals(pkgName)
                                    && gameConfig.configList.size() > 0) {
                                showNavigateWindow(gameConfig, floatWindowConfig, true);
                            }

                        } catch (ParseException e) {
                            Logger.error(e);
                        }

                    } else if (floatWindowConfig != null) { // 本地已经保存了数据
                        try {
                            showNavigateWindow(FloatWindowInfo.parse(new JSONObject(floatWindowConfig.gameConfigData)), floatWindowConfig, true);
                        } catch (JSONException ex) {
                            Logger.error(ex);
                        }
                    }

                }
                break;
        }

    }


    @Override
    public void onRequestError(Request request, Bundle bundle, int stateCode, int netCode, String msg) {
        // On failure, the cached config of the current game is shown with the red point flag
        // false. Nothing happens without a current game or a cached record.
        Logger.debug("%s,FloatWindowService# onRequestError code:" + stateCode, "ScriptDetail#");

        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(pkgName)) { // 如果当前有游戏信息
            FloatWindowConfigDao floatWindowConfigDao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
            FloatWindowConfig floatWindowConfig = floatWindowConfigDao.queryByKey(buildKey(gameId, pkgName));
            if (floatWindowConfig != null) {
                try {
                    // 显示缓存悬浮窗
                    showNavigateWindow(FloatWindowInfo.parse(new JSONObject(floatWindowConfig.gameConfigData)), floatWindowConfig, false);
                } catch (JSONException ex) {
                    Logger.error(ex);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        Logger.debug("%sFloatingWindow#script - service onDestroy", "ScriptDetail#");
        // Exceptions from unregistering are logged so the rest of the shutdown still runs.
        try {
            unregisterReceiver(backgroundReceiver);
            unregisterReceiver(configChangeReceiver);
        } catch (Exception e) {
            Logger.error(e);
        }
        navigateWindowShown = false;
        closeAllWindows();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // 注销耳机插拔监听
        HeadsetPlugMonitor headsetPlugMonitor = HeadsetPlugMonitor.getInstance(context);
        if (headsetPlugMonitor.receiver != null) {
            LocalBroadcastManager registry = LocalBroadcastManager.getInstance(headsetPlugMonitor.context);
            HeadsetPlugMonitor.HeadsetPlugReceiver headsetReceiver = headsetPlugMonitor.receiver;
            synchronized (registry.filtersByReceiver) {
                ArrayList<IntentFilter> filters = registry.filtersByReceiver.remove(headsetReceiver);
                if (filters != null) {
                    for (int i = 0; i < filters.size(); i++) {
                        IntentFilter filter = filters.get(i);
                        for (int j = 0; j < filter.countActions(); j++) {
                            String filterAction = filter.getAction(j);
                            ArrayList<LocalBroadcastManager.ReceiverRecord> entries = registry.receiversByAction.get(filterAction);
                            if (entries != null) {
                                // k is stepped back after each removal because the next record
                                // shifts into slot k; with records [A, R, R, B], both R entries go
                                // and B is still checked.
                                for (int k = 0; k < entries.size(); k++) {
                                    if (entries.get(k).receiver == headsetReceiver) {
                                        entries.remove(k);
                                        k--;
                                    }
                                }
                                if (entries.size() <= 0) {
                                    registry.receiversByAction.remove(filterAction);
                                }
                            }
                        }
                    }
                }
            }
            // Cleared so a later onCreate creates and registers a fresh receiver.
            headsetPlugMonitor.receiver = null;
        }
        // Clearing the listener reference keeps the monitor from calling back into this destroyed
        // service.
        if (headsetPlugMonitor.listenerRef != null) {
            headsetPlugMonitor.listenerRef.clear();
        }
        // super.onDestroy runs last, after this service's windows are closed and its listeners are
        // removed.
        super.onDestroy();
    }

    /**
     * Ignores ORIENTATION_UNKNOWN and stores any changed degree value in the static rotation.
     */
    final class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                if (rotation != orientation) {
                    rotation = orientation;
                    new Bundle().putInt("orientation", rotation);
                }
            }
        }
    }

    /**
     * 点击关闭悬浮窗
     */
    public static void closeFloatWindow(Context context, String gameId, String pkgName) {

        // 保存本地开关数据
        FloatWindowConfigDao floatWindowConfigDao = SingletonRegistry.getInstance(FloatWindowConfigDao.class);
        // Marks the game's record disabled and sets bit 0 of switchs, so later server responses in
        // onRequestFinished leave the switch alone; update failures are only logged. The notice
        // flag written afterwards uses the static pkgName field rather than the pkgName argument.
        FloatWindowConfig floatWindowConfig = FloatWindowConfigManager.getInstance(context).getFloatWindowConfig(floatWindowConfigDao, gameId, pkgName);
        // With no record found, the local switch is unchanged, but the notice flag, the position
        // and the closing of windows below still happen.
        if (floatWindowConfig != null) {
            try {
                floatWindowConfig.ext1 = FloatWindowConfigCache.STATUS_DISABLED;
                // 添加非强制启动flag
                floatWindowConfig.switchs |= 1;

                boolean isSuccess = FloatWindowConfigManager.getInstance(context).updateFloatWindowConfig(floatWindowConfigDao, floatWindowConfig);
                Logger.debug("%s,.closeFloatWindow .ext1=%s,pkgName=%s,switch=%d isSuccess=" + isSuccess, "ScriptDetail#", floatWindowConfig.ext1, floatWindowConfig.pkgName, floatWindowConfig.switchs);

            } catch (Exception e) {
                Logger.warn("%s,.closeFloatWindow .wrong=" + e, "ScriptDetail#");
            }
        }

        // 写入本地是否提示过缓存，防止弹出悬浮窗提示窗口
        SettingsManager.getInstance().getPreferences().putBoolean("pref_key_has_float_notice" + FloatWindowService.pkgName, true);

        // 关闭发送Notification存储位置
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));

        // 点击后关闭窗口
        closeWindow(context, FloatWindowService.class, FloatMenuWindow.class);
        // The menu and navigate windows are closed by class first, then closeAll closes whatever
        // windows of this service remain.
        closeWindow(context, FloatWindowService.class, NavigateWindow.class);
        closeAll(context, FloatWindowService.class);
    }


    /**
     * Shows the notice and then stores the flag for the current package, so showNavigateWindow
     * does not show it again for that game.
     */
    public static void showFloatNotice(Context context) {
        show(context, FloatWindowService.class, StartNoticeWindow.class);
        // 写入本地是否提示过通知，防止第二次展开菜单再提示
        SettingsManager.getInstance().getPreferences().putBoolean("pref_key_has_float_notice" + FloatWindowService.getPkgName(), true);
    }

    /**
     * Closes the window for the game and package held in the static fields.
     */
    public static void closeCurrentFloatWindow(Context context) {
        closeFloatWindow(context, FloatWindowService.getGameId(), FloatWindowService.getPkgName());
    }

    @Override
    public final void onHeadsetChanged(final boolean isHeadsetOn) {
        // Plugging in and unplugging each show their own short toast.
        if (isHeadsetOn) {
            Toast.makeText(context, R.string.toast_headset_in, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.toast_headset_out, Toast.LENGTH_SHORT).show();
        }
    }
}
