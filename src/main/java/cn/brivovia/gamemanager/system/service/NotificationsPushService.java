/*
 * Runs as a long-lived Android service that fetches, stores, schedules and displays push notices,
 * and also hosts an app-launch monitor and a local socket server. onCreate builds those helpers,
 * registers alarm events, broadcast receivers, a repeating sync alarm and framework notification
 * listeners; onDestroy undoes them. Notices arrive either as the result of request 1601, which
 * onRequestFinished hands to NotificationsAddTask, or as single pushed messages that onNotify
 * feeds to addNotificationsByJsArray. Each notice is written to notifications_tb through mDao, and
 * showNotify then either displays it now via notificationsShowType and notifyObject or sets an
 * exact-time broadcast through setShowAlarm. mDao, mMsgIdMateNotifyId, mNotifyIdList and
 * mReceiveNotifications are shared between these paths, and onCreate must run before any of them.
 */
package cn.brivovia.gamemanager.system.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.FollowMessage;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.gamemanager.notify.NotificationResult;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.gamemanager.system.receiver.NotificationsReceiver;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ForumUtils;
import unnamed.BookingConverter;
import unnamed.AlarmRefreshTask;
import unnamed.InterestedGameManager;
import unnamed.CacheExpiry;
import unnamed.AlarmController;
import unnamed.PushNotificationDao;
import unnamed.NotificationInfo;
import unnamed.NotificationUtil;
import unnamed.SocketServerHolder;
import unnamed.SocketServiceParams;
import unnamed.SocketServiceHandler;
import unnamed.AccountState;
import unnamed.SettingsManager;
import unnamed.SplashManager;
import unnamed.TopActivityMonitor;
import unnamed.NotifyBroadcastTask;
import unnamed.NotificationsAddTask;
import unnamed.GameRequestHelper;
import unnamed.FlexConfig;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.GameRequestManager;
import unnamed.UserSession;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.WaStatReporter;
import unnamed.StatEvent;
import unnamed.SingletonRegistry;
import unnamed.SimpleDataManager;
import unnamed.ThreadPools;
import unnamed.AppUtils;
import unnamed.JsonPrefsHelper;
import unnamed.ToastUtil;

/**
 * The SimpleDateFormat patterns used in showNotify and doSomeNotifyJob are built without a Locale,
 * which is what this lint suppression covers.
 */
@SuppressLint("SimpleDateFormat")
public class NotificationsPushService extends Service implements IAlarmEvent, INotify, RequestManager.RequestListener {

    public static final String ALARMMANEGER_PUSH_DATA = "content://cn.brivovia.gamemanager/1";
    public static final String PULL_UP_ACTION = "cn.brivovia.gamemanager.pullup";

    /**
     * Of these action strings, only NOTIFICATION_TO_SHOW_TYPE (delayed display alarms) and
     * NOTIFICATION_TO_SYNC_FOLLOW_TYPE (the 10-minute repeating alarm) are used in this class.
     */
    public static final String NOTIFICATION_PUSH_TYPE = "cn.brivovia.gamemanager.notifications.push";
    public static final String NOTIFICATION_FORCE_PUSH_TYPE = "cn.brivovia.gamemanager.notifications.push.force";
    public static final String NOTIFICATION_RESET_INTERVAL = "cn.brivovia.gamemanager.notifications.reset.interval";
    public static final String NOTIFICATION_TO_SHOW_TYPE = "cn.brivovia.gamemanager.notifications.showNotification";
    public static final String NOTIFICATION_GAMEINFO_LOADED = "cn.brivovia.gamemanager.notifications.gameinfo.loaded";
    public static final String NOTIFICATION_TO_NETGAME_SHOW_TYPE = "cn.brivovia.gamemanager.notifications.showNetGameNotification";
    public static final String NOTIFICATION_TO_SYNC_FOLLOW_TYPE = "cn.brivovia.gamemanager.notifications.syncFollow";
    public static final String NOTIFICATION_TO_SYNC_FOLLOW_NOTIFY_LOGIN_SUCCESS_TYPE = "cn.brivovia.gamemanager.notifications.syncFollowNotify.login";
    public static final String NOTIFICATION_TO_NETGAMEGIFTTIME_TYPE = "cn.brivovia.gamemanager.notifications.checkNetGameGiftTime";
    public static final String NOTIFICATION_PUSH_START_SERVICE_TYPE = "cn.brivovia.gamemanager.notifications.push.start.service";

    public static final String KEY_FROM = "from";
    public static final int NORMAL_NOTIFICATION = 0;
    public static final int NETGAME_NOTIFICATION = 1;

    private static final int RETRY_COUNT = 3;
    public static final String RUNNING_SERVICE_NAME = "cn.brivovia.gamemanager.system.service.NotificationsPushService";
    public static final String VALUE_PROCESS = "linux_proc";

    public static final String NOTIFICATIONS_TYPE = "notifications_type";
    public static final String NOTIFICATIONS_ID = "notifications_id";
    public static final String NOTIFICATIONS_TARGETLOCATION = "notifications_targert_location";
    public static final String NOTIFICATIONS_TABLE_NAME = "notifications_tb";

    /**
     * Status values written by showNotify and doSomeNotifyJob: 0 means an alarm has been set or
     * display is still pending, 1 means shown now, 2 means the validity or display window has
     * already passed.
     */
    public static final int NOTIFICATIONS_STATUS_WAITSHOW = 0; // 待显示（状态）
    public static final int NOTIFICATIONS_STATUS_SHOWED = 1; // 已显示（状态）
    public static final int NOTIFICATIONS_STATUS_EXPIRED = 2; // 失效（状态）

    /**
     * notifyObject gives type 1 the fixed request code 1008613, and notificationsShowType gates
     * type 2 on SD card state and install age; every other type follows the default path.
     */
    public static final int NOTIFICATIONS_SHOW_TYPE_1 = 1;
    public static final int NOTIFICATIONS_SHOW_TYPE_2 = 2;
    public static final int NOTIFICATIONS_SHOW_TYPE_3 = 3;
    public static final int NOTIFICATIONS_SHOW_TYPE_4 = 4;
    public static final int NOTIFICATIONS_SHOW_TYPE_5 = 5;

    public static final String PREF_KEY_NOTIFICATION_PUSH_INTERVAL = "pre_key_notification_push_interval";
    public static final String PREF_KEY_NOTIFICATION_INTERVAL_LAST_CHANGED_TIME = "pre_key_notification_interval_last_changed_time";
    public static final String PREF_KEY_NOTIFICATION_CONFIG_INTERVAL = "pre_key_notification_config_interval";
    public static final String PREF_KEY_APP_LIST_HASHCODE = "pre_key_app_list_hashcode";

    public static final int NOTIFICATION_TICKET_EXPIRED = 1008620;
    public static final int NOTIFICATION_FORUM_REPLY_MSG = 1008660;
    public static final int NOTIFICATION_BOOK_ACTIVE_INFO_MSG = 1008670;
    public static final int NOTIFICATION_STAR_REPLY_MSG = 1008680;

    /**
     * Taken from SingletonRegistry in onCreate and used for all reads and writes of
     * notifications_tb, so it must be set before any notice is processed.
     */
    public PushNotificationDao mDao;
    /**
     * Maps a message code (as a string key) to the status bar request code it was shown with,
     * loaded once in onCreate; notifyObject merges new pairs into the stored preference but reads
     * only this in-memory object, so new pairs are seen only after the service is created again.
     */
    private JSONObject mMsgIdMateNotifyId;
    /**
     * Two-slot rotation for request codes of messages without a stored mapping: notifyObject takes
     * the head and appends it to the tail, so the first message gets 1008611, the next 1008612,
     * and the third 1008611 again.
     */
    private List<Integer> mNotifyIdList = new ArrayList<Integer>(Arrays.asList(1008611, 1008612));

    private SocketServiceParams mSocketServer;
    private long mInterval;

    private BrivoViaClientApplication mApp;

    /**
     * Captured once in onCreate from NetworkUtil; it is public so other code can compare it with
     * later network states.
     */
    public NetworkType mLastNetWorkState;
    /**
     * Re-read from "pref_receive_notifications" on every start command; when false, notifyObject
     * returns before showing anything or marking the row read.
     */
    private boolean mReceiveNotifications = true;
    /**
     * 是否首次进入服务
     */
    private boolean mIsFirstStart = true;

    /**
     * Created in onCreate and stopped in onDestroy; its screen receiver is registered and
     * unregistered on the monitor's own context.
     */
    private TopActivityMonitor mAppLaunchService;

    /**
     * Returning null means clients cannot bind; the service is only driven through startService
     * intents, alarms and framework notifications.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Setup order matters: mDao and mMsgIdMateNotifyId must be ready before a listener or alarm
     * can deliver a notice, and each receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Logger.info("Notify#NotificationsPushService onCreate");

        mApp = (BrivoViaClientApplication) getApplication();

        // 应用启动上报 服务
        mAppLaunchService = new TopActivityMonitor(this);
        Logger.info("AppLaunch#AppLaunchService onCreate");
        // The start time is reset and the monitor marked not paused before its receiver and timer
        // are started, so its first measurement counts from service creation.
        TopActivityMonitor.topActivityStartTime = System.currentTimeMillis();
        mAppLaunchService.paused = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("AppLaunchServicePAUSE");
        filter.addAction("AppLaunchServiceRESUME");
        // This receiver is tied to mAppLaunchService.context and must be unregistered on that same
        // context, which onDestroy does.
        mAppLaunchService.context.registerReceiver(mAppLaunchService.screenReceiver, filter);
        mAppLaunchService.startTimer();
        // The float window's app-switch monitor listens on this launch monitor.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("BASE_MSG_START_ASSISTANT_MONITOR");

        // Socket服务
        mSocketServer = new SocketServiceParams(this);
        Logger.info("%s SocketService onCreate", "PullUp#");
        mSocketServer.socketService = new SocketServiceHandler(mSocketServer);
        // A start failure is only logged; the service keeps running, and onDestroy still reads
        // socketService's socket and thread inside its own catch-all.
        try {
            mSocketServer.socketService.start();
        } catch (IOException e) {
            Logger.error("%s SocketService mNanoHTTPD start error : %s", "PullUp#", e);
        }

        mDao = SingletonRegistry.getInstance(PushNotificationDao.class);

        // 设置上次网络状态
        mLastNetWorkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());

        // Alarm types 1006 and 1008 are routed to checkTime and handleAlarmEvent for as long as
        // the service lives.
        registerAlarmEvent();
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_flex_param_changes", this);

        // 读取消息id和状态栏通知id的映射
        mMsgIdMateNotifyId = JsonPrefsHelper.getJsonPref("notifications_msgid_mate_notifyid");

        try {
            // Package add and remove broadcasts carry package: data URIs, so the filter needs the
            // "package" scheme or it would match none of them; a registration failure is only
            // logged.
            mNotificationsReceiver = new NotificationsReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            registerReceiver(mNotificationsReceiver, intentFilter);
        } catch (Exception e) {
            Logger.warn(e);
        }

        // 以一个空的Notification将服务设为前台服务
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            startForeground(NotificationsPushService.class.hashCode(), builder.build());
        }

        // Request code 1000 with FLAG_UPDATE_CURRENT makes a later onCreate reuse the same
        // PendingIntent and refresh its extras, and setRepeating with an equal PendingIntent
        // replaces the earlier alarm instead of adding one. The first fire is 600000 ms (10
        // minutes) from now, then every 10 minutes; RTC does not wake a sleeping device.
        PendingIntent sender = PendingIntent.getBroadcast(this, 1000,
                NotificationUtil.createNotificationIntent(this, NOTIFICATION_TO_SYNC_FOLLOW_TYPE, "NetGameNotifications"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (am != null) {
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 600000L, 600000L, sender);
        }

        BookingConverter syncManager = BookingConverter.getInstance();
        // The refresh work runs on the thread pool so onCreate does not block the main thread.
        ThreadPools.execute(new AlarmRefreshTask(syncManager));

        // 收听关注的命令消息
        FrameworkFacade.getInstance().getEnvironment().registerNotification("command_update_follow_message", this);
        // 收听FollowMessage
        FrameworkFacade.getInstance().getEnvironment().registerNotification("command_show_follow_message", this);

        // 收听拉取消息命令
        FrameworkFacade.getInstance().getEnvironment().registerNotification("message_get_notice_list_cmd", this);

        // 收听下发消息
        FrameworkFacade.getInstance().getEnvironment().registerNotification("message_get_notice_list_text", this);
    }

    /**
     * The two ids registered here must match those in unRegisterAlarmEvent and the cases in
     * checkTime and handleAlarmEvent.
     */
    private void registerAlarmEvent() {
        AlarmController.registerAlarmEvent(1006, this);
        AlarmController.registerAlarmEvent(1008, this);
    }

    private void unRegisterAlarmEvent() {
        AlarmController.unregisterAlarmEvent(1006);
        AlarmController.unregisterAlarmEvent(1008);
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: alarm events, the package receiver, the five framework
        // listeners, the launch monitor, and finally the socket server.
        Logger.info("Notify#NotificationsPushService onDestroy");

        unRegisterAlarmEvent();

        unregisterReceiver(mNotificationsReceiver);

        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_flex_param_changes", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("command_update_follow_message", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("command_show_follow_message", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("message_get_notice_list_cmd", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("message_get_notice_list_text", this);

        mAppLaunchService.context.unregisterReceiver(mAppLaunchService.screenReceiver);
        mAppLaunchService.stopTimer();

        Logger.info("%s SocketService onDestroy", "PullUp#");
        SocketServerHolder server = mSocketServer.socketService;
        try {
            ServerSocket serverSocket = server.mServerSocket;
            if (serverSocket != null) {
                try {
                    // Closing the server socket is what lets a thread blocked in accept() on it
                    // end, so it must come before join.
                    serverSocket.close();
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
            // join has no timeout, so onDestroy waits on the main thread until the server thread
            // exits; any failure here is only logged.
            server.mThread.join();
        } catch (Exception e) {
            Logger.warn(e);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system receives a null intent; it just stays alive and
        // does no work.
        if (intent == null) {
            mIsFirstStart = false;
            return START_STICKY;
        }
        String action = intent.getAction();
        if (action == null) {
            mIsFirstStart = false;
            return START_STICKY;
        }

        Logger.verbose("Notify#NotificationsPushService onStartCommand action: %s", action);

        mIsFirstStart = false;

        Logger.debug("Notify#onStartComman Action:" + action);

        // The preference is refreshed before the task is queued, so the new value applies to the
        // work this intent triggers.
        mReceiveNotifications = SettingsManager.getInstance().getPreferences().getBoolean(
                "pref_receive_notifications", true);

        // The action itself is handled off the main thread by NotifyBroadcastTask, which gets this
        // service, the intent and its action.
        ThreadPools.execute(new NotifyBroadcastTask(this, intent, action));

        return Service.START_STICKY;
    }

    /**
     * Returns the stored "pref_init_time" only while now is before "pref_init_time_valida",
     * otherwise 0. With the default validity of 0, any current time is at least 0, so the result
     * is 0; any exception also gives 0.
     */
    private long getInitTime() {
        long time = 0;
        try {
            SimpleDataManager preference = SettingsManager.getInstance().getPreferences();
            time = preference.getLong("pref_init_time", 0);
            long validTime = preference.getLong("pref_init_time_valida", 0);
            if (System.currentTimeMillis() >= validTime) {
                time = 0;
            }
        } catch (Exception e) {
            Logger.logException(e);
            time = 0;
        }
        return time;
    }

    /**
     * 从服务器获取推送消息
     */
    public final void getNotificationsPost() {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        long startupTime = AppUtils.getLastStartupTime();
        long initTime = getInitTime();
        Request request = new Request(1601);
        request.setRequestPath("/api/op.notice.getList");
        request.put("lastTime", startupTime);
        request.put("initTime", initTime);
        requestManager.execute(request, this);
        SettingsManager.getInstance().getPreferences().putLong(
                "notifications_push_last_time", System.currentTimeMillis());
    }

    /**
     * 加入推送消息
     *
     * @param elements
     */
    public final void addNotificationsByJsArray(ArrayList<NotificationResult> elements) {
        if (elements != null) {
            long nowTime = new Date().getTime();
            try {
                boolean useNetWorkIds = SettingsManager.getInstance().getPreferences().getBoolean(
                        "notifications_push_network_state", false);

                // Every code in this batch is paired with the same timestamp string and merged at
                // the end into one of two preferences, chosen by
                // "notifications_push_network_state".
                Map<String, String> idTmps = new HashMap<String, String>();

                String currentTimeStr = String.valueOf(System.currentTimeMillis());

                int elementCount = elements.size();

                for (int i = 0; i < elementCount; i++) {
                    NotificationResult mNotificationResult = elements.get(i);

                    int notificationsCurrentCode = mNotificationResult.msgId;
                    int serial = mNotificationResult.typeId;
                    String title = mNotificationResult.title;
                    String description = mNotificationResult.summary;
                    long showTime = mNotificationResult.displayTime;
                    String url = mNotificationResult.targetLocation;
                    long validStart = mNotificationResult.validStartTime;
                    long validEnd = mNotificationResult.validEndTime;
                    String showStart = mNotificationResult.showStartTime;
                    String showEnd = mNotificationResult.showEndTime;

                    NotificationInfo notificationInfo = new NotificationInfo(
                            notificationsCurrentCode, serial, title, description,
                            showTime, url, 0, validStart, validEnd,
                            showStart, showEnd);
                    // An existing row for this code decides between updating it in place and
                    // inserting a new one.
                    NotificationInfo old = mDao
                            .getNotification(notificationsCurrentCode);

                    idTmps.put(String.valueOf(notificationInfo.notificationCode), currentTimeStr);

                    if (old != null) {
                        mDao.updateNotification(
                                notificationInfo.notificationCode,
                                notificationInfo.type,
                                notificationInfo.title,
                                notificationInfo.content,
                                notificationInfo.showTime,
                                notificationInfo.url, notificationInfo.status,
                                notificationInfo.validStart,
                                notificationInfo.validEnd,
                                notificationInfo.showStart,
                                notificationInfo.showEnd);
                    } else {
                        // INSERT OR IGNORE skips the row instead of failing if it conflicts with a
                        // uniqueness constraint; every value is bound as a string, and a failed
                        // insert is logged while the loop goes on with showNotify.
                        SQLiteDatabase db = mDao.getWritableDb();
                        try {
                            StringBuilder insert = ToastUtil.newStringBuilder();
                            insert.append("INSERT OR IGNORE INTO notifications_tb ").append("(")
                                    .append("code").append(", ").append("type")
                                    .append(", ").append("title").append(", ")
                                    .append("content").append(", ")
                                    .append("show_time").append(", ")
                                    .append("url").append(", ").append("status")
                                    .append(", ").append("valid_start")
                                    .append(", ").append("valid_end")
                                    .append(", ").append("show_start")
                                    .append(", ").append("show_end")
                                    .append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                            db.execSQL(insert.toString(), new Object[]{
                                    String.valueOf(notificationInfo.notificationCode),
                                    String.valueOf(notificationInfo.type),
                                    String.valueOf(notificationInfo.title),
                                    String.valueOf(notificationInfo.content),
                                    String.valueOf(notificationInfo.showTime),
                                    String.valueOf(notificationInfo.url),
                                    String.valueOf(notificationInfo.status),
                                    String.valueOf(notificationInfo.validStart),
                                    String.valueOf(notificationInfo.validEnd),
                                    String.valueOf(notificationInfo.showStart),
                                    String.valueOf(notificationInfo.showEnd)});
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }

                    // The key joins action, code and type with backticks, e.g. code 42 of type 2
                    // gives "msg_receive`42`2`".
                    StatManager.getInstance().recordStatKey("msg_receive`" + notificationInfo.notificationCode + "`" + notificationInfo.type + "`");

                    StatEvent evt = StatEvent.create("act_msg_handle_rate");
                    evt.put("msg_act", "msg_receive");
                    evt.put("msg_code", String.valueOf(notificationInfo.notificationCode));
                    evt.put("msg_type", String.valueOf(notificationInfo.type));
                    WaStatReporter.report("ctBase", evt);

                    // showNotify returns the same object it was given, with status possibly
                    // changed, so info and notificationInfo are one instance.
                    NotificationInfo info = showNotify(notificationInfo, nowTime);

                    Logger.debug("Notify#NotificationsPushService addNotificationsByJsArray msg_receive`"
                            + info.notificationCode + "`" + info.type + "`");
                }

                // The merge runs only after the whole batch; an exception in any element jumps to
                // the outer catch, skipping both the remaining elements and this merge.
                if (useNetWorkIds) {
                    // 记录本次接收到的消息网络状态 ids。
                    JsonPrefsHelper.mergeJsonPref(idTmps,
                            "notifications_push_network_ids");
                } else {
                    JsonPrefsHelper.mergeJsonPref(idTmps,
                            "notifications_push_normal_ids");
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Decides, from today's display window, whether to show now, set an alarm today, set one
     * tomorrow, or expire. interval is 600000 ms, a 10-minute span for random delays.
     * afterShowStartTime is now >= showStart, isAfter is now <= showStart + 10 min, and
     * afterShowEndTime is now < showEnd. nowDate is passed in but not read.
     */
    private void doSomeNotifyJob(NotificationInfo notificationInfo, Long nowTime, long nowDate, long showStart, long showEnd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        // 随机延迟的最大时长：10分钟
        Integer interval = 600000;
        boolean afterShowStartTime = nowTime >= showStart;
        boolean isAfter = nowTime <= interval + showStart;
        boolean afterShowEndTime = nowTime < showEnd;
        // Before today's window: sets an alarm at showStart plus ToastUtil.randomInt of the delay
        // span and marks the notice waiting.
        if (!afterShowStartTime) {
            Long sdfRandom = interval.longValue();
            if ((interval + sdfRandom) >= notificationInfo.validEnd) {
                sdfRandom = notificationInfo.validEnd - showStart;
            }

            long time = showStart + ToastUtil.randomInt(sdfRandom.intValue());

            Logger.debug("Notify#NotificationsPushService doSomeNotifyJob have not to the display time today, random sdf= %s ,code = %d", sdf.format(time), notificationInfo.notificationCode);
            setShowAlarm(NotificationsPushService.this, notificationInfo.notificationCode, time);
            notificationInfo.status = NOTIFICATIONS_STATUS_WAITSHOW;
        } else if (isAfter) {
            long sdfRandom = showStart + ToastUtil.randomInt(interval);
            if (nowTime > sdfRandom) {
                Logger.debug("Notify#NotificationsPushService doSomeNotifyJob greater than today's display time and in 10 minutes ago, the random time is over the current time, random sdf=%s ,code = %d", sdf.format(sdfRandom), notificationInfo.notificationCode);
                notificationsShowType(notificationInfo);
                notificationInfo.status = NOTIFICATIONS_STATUS_SHOWED;
            } else {
                Logger.debug("Notify#NotificationsPushService doSomeNotifyJob greater than today's display time and in 10 minutes ago, random sdf=%s ,code = %d", sdf.format(sdfRandom), notificationInfo.notificationCode);
                setShowAlarm(NotificationsPushService.this, notificationInfo.notificationCode, sdfRandom);
                notificationInfo.status = NOTIFICATIONS_STATUS_WAITSHOW;
            }
        } else if (afterShowEndTime) {
            Logger.debug("Notify#NotificationsPushService doSomeNotifyJob current time greater than display time after 10 minutes and less than display end time. code = %d", notificationInfo.notificationCode);
            notificationsShowType(notificationInfo);
            notificationInfo.status = NOTIFICATIONS_STATUS_SHOWED;
        } else {
            // Past today's window: the next attempt is the same start time 86400000 ms (24 hours)
            // later, only if that is before validEnd. For example, with showStart 09:00 and
            // validEnd at 08:00 tomorrow, 09:00 tomorrow is not earlier, so the notice expires.
            long addErate = showStart + 86400000L;
            if (addErate < notificationInfo.validEnd) {
                Long sdfRandom = interval.longValue();
                // When fewer than 10 minutes remain between tomorrow's start and validEnd, the
                // random span is cut to that remainder.
                if ((interval + addErate) > notificationInfo.validEnd) {
                    sdfRandom = notificationInfo.validEnd - addErate;
                }

                long time = addErate
                        + ToastUtil.randomInt(sdfRandom.intValue());
                Logger.debug("Notify#NotificationsPushService doSomeNotifyJob tomorrow display time. random sdf=%s ,code = %d", sdf.format(time), notificationInfo.notificationCode);
                setShowAlarm(NotificationsPushService.this, notificationInfo.notificationCode, time);
                notificationInfo.status = NOTIFICATIONS_STATUS_WAITSHOW;
            } else {
                notificationInfo.status = NOTIFICATIONS_STATUS_EXPIRED;
            }
        }
    }

    /**
     * Notices with validStart set must satisfy validStart < now < validEnd (strictly), else they
     * expire. Inside that range, non-empty showStart and showEnd are read as "HH:mm:ss" times on
     * today's local date and passed to doSomeNotifyJob; empty ones mean display now, leaving
     * status unchanged. Without validStart, a future showTime gets an exact alarm, a past one
     * expires, and 0 means show immediately. A null showStart or a parse error throws, is logged,
     * and the notice is returned as it came in.
     */
    private NotificationInfo showNotify(NotificationInfo notificationInfo, long nowTime) {
        try {
            if (notificationInfo.validStart != 0) {
                boolean isAfter = (nowTime > notificationInfo.validStart)
                        && (nowTime < notificationInfo.validEnd);

                if (isAfter) {
                    if (!notificationInfo.showStart.equals("")
                            && !notificationInfo.showEnd.equals("")) {
                        SimpleDateFormat dsf = new SimpleDateFormat("yyyyMMdd");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                        long nowDate = dsf.parse(dsf.format(nowTime)).getTime();
                        // Prefixing today's "yyyyMMdd" date turns a time such as "09:00:00" into
                        // an epoch time for 09:00 today in the default time zone.
                        long showStart = sdf.parse(dsf.format(nowTime) + " " + notificationInfo.showStart).getTime();
                        long showEnd = sdf.parse(dsf.format(nowTime) + " " + notificationInfo.showEnd).getTime();

                        doSomeNotifyJob(notificationInfo, nowTime, nowDate, showStart, showEnd);
                    } else {
                        Logger.debug("Notify#NotificationsPushService showNotify if display time is null. random sdf = , code = " + notificationInfo.notificationCode);
                        notificationsShowType(notificationInfo);
                    }
                } else {
                    notificationInfo.status = NOTIFICATIONS_STATUS_EXPIRED;
                }
            } else {
                if (notificationInfo.showTime != 0) {
                    boolean beforeValidTime = nowTime > notificationInfo.showTime;
                    if (beforeValidTime) {
                        notificationInfo.status = NOTIFICATIONS_STATUS_EXPIRED;
                    } else {
                        setShowAlarm(getApplicationContext(), notificationInfo.notificationCode, notificationInfo.showTime);
                        notificationInfo.status = NOTIFICATIONS_STATUS_WAITSHOW;
                    }
                } else {
                    notificationsShowType(notificationInfo);
                    notificationInfo.status = NOTIFICATIONS_STATUS_SHOWED;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return notificationInfo;
    }

    /**
     * 消息展现
     *
     * @param item
     */
    public final void notificationsShowType(NotificationInfo item) {
        switch (item.type) {
            case NOTIFICATIONS_SHOW_TYPE_2:
                long time = SettingsManager.getInstance().getPreferences().getLong("pref_init_time", 0) + 604800000L;
                if (!AppUtils.isSdCardMounted() || time <= System.currentTimeMillis()) {
                    notifyObject(item, 1008611 + item.notificationCode);
                }
                break;
            default:
                notifyObject(item, 1008611 + item.notificationCode);
        }
    }

    /**
     * 显示消息推送
     *
     * @param notifictions
     * @param notifications_type_code
     */

    private void notifyObject(NotificationInfo notifictions,
                              int notifications_type_code) {
        if (!mReceiveNotifications) {
            return;
        }
        if (notifictions != null) {
            if (notifictions.type == NOTIFICATIONS_SHOW_TYPE_1) {
                notifictions.requestCode = 1008613;
            } else {
                // The length and has checks guard getInt, which throws JSONException on a missing
                // key; such an exception is logged and the notification is shown with whatever
                // requestCode it already had.
                if (mMsgIdMateNotifyId != null && mMsgIdMateNotifyId.length() > 0 && mMsgIdMateNotifyId.has("" + notifictions.notificationCode)) {
                    try {
                        notifictions.requestCode = mMsgIdMateNotifyId.getInt("" + notifictions.notificationCode);
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                } else {
                    // Removing the head and appending it keeps the list at exactly two entries,
                    // which the debug log below relies on when it reads indices 0 and 1.
                    notifictions.requestCode = mNotifyIdList.get(0);
                    mNotifyIdList.remove(0);
                    mNotifyIdList.add(notifictions.requestCode);
                    Map<String, String> noti = new HashMap<String, String>();
                    noti.put("" + notifictions.notificationCode, "" + notifictions.requestCode);
                    JsonPrefsHelper.mergeJsonPref(noti, "notifications_msgid_mate_notifyid");
                }
            }
            NotificationUtil.showNotification(notifictions);
            Logger.debug("Notify#NotificationsPushService notifyObject %d, %d", mNotifyIdList.get(0), mNotifyIdList.get(1));

            // 更新状态为已读
            mDao.markAsRead(notifictions.notificationCode);

            StatManager.getInstance().recordStatKey("msg_display`" + notifictions.notificationCode + "`" + notifictions.type + "`");

            StatEvent evt = StatEvent.create("act_msg_handle_rate");
            evt.put("msg_act", "msg_display");
            evt.put("msg_code", String.valueOf(notifictions.notificationCode));
            evt.put("msg_type", String.valueOf(notifictions.type));
            WaStatReporter.report("ctBase", evt);
            Logger.debug("Notify#NotificationsPushService notifyObject msg_display`" + notifictions.notificationCode + "`" + notifictions.status + "`");
        }
    }

    /**
     * 注册定时任务到AlarmManager
     *
     * @param context
     * @param notifictionsCode
     * @param time
     */
    private void setShowAlarm(Context context, int notifictionsCode, long time) {
        Intent intent = NotificationUtil.createNotificationIntent(context, NOTIFICATION_TO_SHOW_TYPE,
                "NotificationsIn" + notifictionsCode);
        intent.putExtra("notifictionsCode", notifictionsCode);
        intent.putExtra("request", "notifictions_jump_to_page");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, time, sender);
    }

    /**
     * 取出待显示的消息，根据每条消息设置的时间段，显示在通告栏中
     */
    public final void getWaitShowNotificationsToShow() {
        List<NotificationInfo> normalList = mDao
                .getUnreadNotifications();
        if (normalList.size() > 0) {
            long nowTime = System.currentTimeMillis();
            for (NotificationInfo item : normalList) {
                showNotify(item, nowTime);
            }
        }
    }

    /* 内存不足 */
    @Override
    public void onLowMemory() {
        Logger.info("Notify#NotificationsPushService onLowMemory");

        super.onLowMemory();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 1601:
                // Parsing and storing the notice list is handed to NotificationsAddTask on the
                // thread pool instead of running in this callback.
                ThreadPools.execute(new NotificationsAddTask(NotificationsPushService.this, resultData));
                break;
            case 7005:
                InterestedGameManager igm = InterestedGameManager.getInstance();
                if (resultData != null) {
                    // The class loader must be set before reading custom Parcelables from a
                    // Bundle; without it, unparceling the list can fail with a class-not-found
                    // error.
                    resultData.setClassLoader(InterestedGame.class.getClassLoader());
                    igm.saveFollowMessages(resultData.getParcelableArrayList("list"));
                }
                break;
            case 12003:
                ForumUtils.handleForumMessages(resultData);
                StatManager.getInstance().recordEventFull(
                        "bbsmsg_receive",
                        "tzl_all",
                        "",
                        "");
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int arg2, String arg3) {

    }

    @Override
    public boolean checkTime(int alarmType) {
        boolean ret = false;
        switch (alarmType) {
            case 1008:
                ret = true;
                break;
            case 1006:
                ret = CacheExpiry.isExpired("notification_to_net_game_show_last_time", FlexConfig.getLong("check_interested_game_interval"));
                Logger.debug("alarm#ALARM_TYPE_NOTIFICATION_TO_NETGAME_SHOW:" + ret);
                break;
        }
        return ret;
    }

    @Override
    public void handleAlarmEvent(int alarmType) {
        switch (alarmType) {
            case 1008:
                // The check time is stamped before the stored splash data is handed to
                // SplashManager; null or empty data is skipped.
                SettingsManager.getInstance().getPreferences().putLong("prefs_key_notification_check_promote_splash_last_time", System.currentTimeMillis());

                String data = SettingsManager.getInstance().getPreferences().getString(
                        "prefs_key_new_promote_splash_data", null);
                if (!TextUtils.isEmpty(data)) {
                    SplashManager.handleDownloadInfos(data);
                }
                break;
            case 1006:
                // Stamping first means the next checkTime(1006) measures from this run.
                // getAccountInfo is called before the ucid is read, and interested-game events are
                // requested only when the ucid is 0.
                SettingsManager.getInstance().getPreferences().putLong("notification_to_net_game_show_last_time", System.currentTimeMillis());
                AccountState.getInstance().getAccountInfo();
                if (UserSession.getUcid() == 0) {
                    InterestedGameManager.getInstance().requestInterestedGameEvents();
                }
                break;
        }
    }

    private NotificationsReceiver mNotificationsReceiver;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a parcel built from this object carries no state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * 从服务器获取游戏关注消息
     *
     * @param typeId 关注消息类型id
     */
    public final void getInterestedNotificationsPost(int typeId) {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(7005);
        request.setRequestPath("/api/user.follow.getFollowMsgList");
        if (typeId != -1) {
            request.put("typeId", typeId);
        }
        // 不用缓存
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        requestManager.execute(request, this);
    }

    /**
     * 同步接口获取关注列表
     */
    public final void startSyncFollowData() {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.getUcid() != 0) {
            GameRequestHelper.syncGameList(true, true, true);
        }
    }

    @Override
    public void onNotify(Notification note) {
        if ("command_update_follow_message".equals(note.mId)) {
            getWaitShowNotificationsToShow();
            // Bundle.getInt returns 0 when the key is missing, so typeId 0 is sent rather than
            // omitted; only -1 omits it.
            getInterestedNotificationsPost(note.mBundleData.getInt("bundle_key_type_id"));
        } else if ("command_show_follow_message".equals(note.mId)) {
            getWaitShowNotificationsToShow();
            // A missing or null message is ignored; otherwise it is converted to a FollowMessage
            // and saved as a one-item list.
            PushMessage pushMessage = note.mBundleData.getParcelable("bundle_push_msg_message");
            if (pushMessage != null) {
                FollowMessage ft = pushMessage.toFollowMessage();
                ArrayList<FollowMessage> list = new ArrayList<FollowMessage>();
                list.add(ft);
                // 保存消息
                InterestedGameManager.getInstance().saveFollowMessages(list);
            }
        } else if ("message_get_notice_list_cmd".equals(note.mId)) {
            getWaitShowNotificationsToShow();
            getNotificationsPost();
        } else if ("message_get_notice_list_text".equals(note.mId)) {
            getWaitShowNotificationsToShow();
            PushMessage pushMessage = note.mBundleData.getParcelable("bundle_push_msg_message");
            if (pushMessage != null) {
                ArrayList<NotificationResult> result = new ArrayList<NotificationResult>();
                // A single pushed notice goes through the same store-and-show path as a server
                // batch, as a one-element list.
                result.add(pushMessage.toNotificationResult());
                addNotificationsByJsArray(result);
            }
        } else if ("base_biz_flex_param_changes".equals(note.mId)) {
            // When the changed parameters include "check_interested_game_interval", the 1006
            // handler runs right away instead of waiting for the alarm; malformed JSON is ignored.
            String json = note.mBundleData.getString("jsonObject");
            try {
                JSONObject jsonObject = new JSONObject(json);
                boolean changeIntervalInterestedGame = jsonObject.has("check_interested_game_interval");
                if (changeIntervalInterestedGame) {
                    handleAlarmEvent(1006);
                }
            } catch (JSONException e) {
            }
        }
    }
}
