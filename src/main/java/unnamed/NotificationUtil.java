/*
 * Schedules reminder alarms, keeps them in step with the rows kept by NotificationDao, and posts
 * status-bar notifications built on a custom layout. Alarms are broadcasts to
 * NotificationsReceiver whose Intent type is "NetGameNotifications" plus the stored row id.
 * PendingIntent matching ignores extras, so setAlarm and cancelAlarm with the same id address the
 * same alarm. updateNotificationAndAlarm and cancelAlarms read and write rows first and then set
 * or cancel the alarms for those rows' ids. showNotification builds the tap Intent with
 * createJumpIntent, wraps it in a PendingIntent and posts through NotificationHelper.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.system.receiver.NotificationsReceiver;

import java.util.List;

import jiuyou.gx.R;

/**
 * 客户端本地Notification工具:
 * 管理定时提醒的闹钟并在状态栏显示通知
 */
public final class NotificationUtil {

    /*
     * 创建打开notification对应页面的Intent
     */
    public static Intent createJumpIntent(Context context, int type, String targetLocation, int id) {
        // The Intent targets MainActivity, and its extras tell it to jump to targetLocation for
        // the given type and id. An exception is only logged, and the Intent as built so far is
        // returned.
        Intent intent = null;
        try {
            intent = new Intent(context, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("request", "notifictions_jump_to_page");
            intent.putExtra("bundle_key_from_main_activity", true);
            intent.putExtra("notifications_targert_location", targetLocation);
            intent.putExtra("notifications_type", type);
            intent.putExtra("notifications_id", id);
            // Setting the type to the current time in milliseconds makes each Intent differ for
            // PendingIntent matching. A new PendingIntent carrying these extras is then created,
            // instead of an older one being reused.
            intent.setType("" + System.currentTimeMillis());
        } catch (Exception e) {
            Logger.error(e);
        }
        return intent;
    }

    public static void cancelAlarm(Context context, int id) {
        // 取消对应的定时提醒
        Intent intent = createNotificationIntent(context,
                "cn.brivovia.gamemanager.notifications.showNotification", "NetGameNotifications" + id);
        intent.putExtra("request", "notifictions_jump_to_page");
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // The action, receiver class and "NetGameNotifications"+id type must equal those used in
        // setAlarm, with request code 0 in both, or the alarm is not found. The extra added above
        // plays no part in matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Schedules a wake-up broadcast at gettime, a wall-clock time in milliseconds, for the row
     * with the given id. The receiver gets the id, show type 1 and the time as extras.
     */
    public static void setAlarm(Context context, long gettime, int id) {
        Intent intent = createNotificationIntent(context, "cn.brivovia.gamemanager.notifications.showNotification",
                "NetGameNotifications" + id);
        intent.putExtra("_id", id);
        intent.putExtra("showType", 1);
        intent.putExtra("getGiftTime", gettime);
        intent.putExtra("request", "notifictions_jump_to_page");
        // FLAG_UPDATE_CURRENT lets a second call for the same id replace the extras of the
        // existing PendingIntent. AlarmManager.set then replaces the earlier alarm for that equal
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, gettime, pendingIntent);
    }

    public static Intent createNotificationIntent(Context context,
            String action_show_notification, String notificationInfo_id_prefix) {
        Intent intent = new Intent(context, NotificationsReceiver.class);
        intent.setAction(action_show_notification);
        if (!TextUtils.isEmpty(notificationInfo_id_prefix)) {
            intent.setType(notificationInfo_id_prefix);
        }
        return intent;
    }

    /**
     * Matches the incoming notification to a stored row by target id and alarm type. An existing
     * row's alarm is rescheduled only when a non-null title or content differs, or when
     * getGiftTime is not -1 and differs; -1 means no new time, so the stored one is reused.
     * Example: stored time 5000 and an incoming time of -1 with a new title give an alarm at 5000.
     * values is applied only on that update; an insert stores the notification object itself.
     */
    public static void updateNotificationAndAlarm(Context context, ContentValues values, NetGameNotification notfication) {
        NotificationDao mNotificationDao = SingletonRegistry.getInstance(NotificationDao.class);
        NetGameNotification storedNotification = mNotificationDao.queryFirst("target_id=? and alarm_type=?",
                        new String[] { "" + notfication.targetId,
                                "" + notfication.alarmType });
        if (storedNotification != null) {
            if (
                    (notfication.title != null && !notfication.title.equals(storedNotification.title)) ||
                    (notfication.content != null && !notfication.content.equals(storedNotification.content)) ||
                    (notfication.getGiftTime != -1
                    && notfication.getGiftTime != storedNotification.getGiftTime)
                ) {
                    Logger.debug("Notify#NotificationsPushUtil updateNotifyInfoAndSetAlarm start update alarm:%s , c:%s , time:%d",
                    notfication.title, notfication.content, notfication.getGiftTime);
                    // The old alarm is cancelled under the stored id before the row is updated,
                    // and the same id is then reused for the new alarm.
                    cancelAlarm(context, storedNotification.id);
                    mNotificationDao.updateByTargetAndType(values, notfication.targetId, notfication.alarmType);
                    setAlarm(context, notfication.getGiftTime != -1 ? notfication.getGiftTime
                            : storedNotification.getGiftTime, storedNotification.id);
            }
        } else {
            Logger.debug("Notify#NotificationsPushUtil updateNotifyInfoAndSetAlarm start insert alarm:%s , c:%s , time:%d",
                    notfication.title, notfication.content, notfication.getGiftTime);
            mNotificationDao.insert(notfication);
            // The row is read back by game, target, alarm type, time and title to get the id
            // assigned on insert, which names the alarm.
            storedNotification = mNotificationDao.findByGameTargetAlarm(notfication.gameId,
                            notfication.targetId, notfication.alarmType,
                            notfication.getGiftTime, notfication.title);
            setAlarm(context, storedNotification.getGiftTime, storedNotification.id);
        }

    }

    public static void cancelAlarms(Context context, int gameId, int alarmType) {
        NotificationDao mNotificationDao = SingletonRegistry.getInstance(NotificationDao.class);
        // Rows are read before deletion because their ids are still needed afterwards to cancel
        // each matching alarm.
        List<NetGameNotification> storedNotifications = mNotificationDao
                .queryList(" game_id=? and alarm_type=? ",
                        new String[] { "" + gameId, "" + alarmType });
        mNotificationDao.deleteByGameAndAlarmType(gameId, alarmType);
        for (NetGameNotification stored : storedNotifications) {
            cancelAlarm(context, stored.id);
        }
    }

    public static void createAndShowNotification(String url, String title, String content, int notifyCode, int requestCode, int alarmType, long targetId, int gameId, String typeId) {
        NotificationInfo mClientNotificationInfo = new NotificationInfo();
        // Type 3 is passed to createJumpIntent as the notification type; no extra text or flag is
        // set.
        mClientNotificationInfo.type = 3;
        mClientNotificationInfo.url = url;
        mClientNotificationInfo.title = title;
        mClientNotificationInfo.content = content;
        mClientNotificationInfo.notificationCode = notifyCode;
        mClientNotificationInfo.requestCode = requestCode;
        mClientNotificationInfo.alarmType = alarmType;
        mClientNotificationInfo.targetId = targetId;
        mClientNotificationInfo.gameId = gameId;
        mClientNotificationInfo.extraText = null;
        mClientNotificationInfo.extraFlag = 0;
        mClientNotificationInfo.typeId = typeId;
        showNotification(mClientNotificationInfo);
    }


    public static void showNotification(final NotificationInfo clientNotificationInfo) {
        // The url becomes the jump target location and notificationCode the jump id.
        Intent intent = createJumpIntent(BrivoViaClientApplication
                        .getInstance(), clientNotificationInfo.type,
                clientNotificationInfo.url,
                clientNotificationInfo.notificationCode);
        intent.putExtra("notification_alarm_type",
                clientNotificationInfo.alarmType);
        intent.putExtra("notification_target_type",
                clientNotificationInfo.targetId);
        intent.putExtra("notification_gameId_type",
                clientNotificationInfo.gameId);
        intent.putExtra("notification_stat_type", clientNotificationInfo.typeId);
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        // requestCode is both the PendingIntent request code and the id passed to
        // NotificationHelper.postNotification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                clientNotificationInfo.requestCode, intent, 0);
        
        RemoteViews contentView;
            contentView = new RemoteViews(context.getPackageName(),
                        R.layout.custom_push_notification);
        contentView.setTextViewText(R.id.tvNotifTitle, clientNotificationInfo.title);
        contentView.setTextViewText(R.id.tvNotifText, clientNotificationInfo.content);
        contentView.setTextViewText(R.id.tvNotifTime, ToastUtil.formatTime(System.currentTimeMillis()));

            NotificationCompat.Builder notifybuilder = new NotificationCompat.Builder(context);
            notifybuilder.setSmallIcon(R.drawable.notification_icon);
            notifybuilder.setTicker(clientNotificationInfo.title);
            notifybuilder.setWhen(System.currentTimeMillis());
            notifybuilder.setContent(contentView);
            notifybuilder.setContentIntent(pendingIntent);
            notifybuilder.setAutoCancel(true);
            Notification notification = notifybuilder.build();
            NotificationHelper.postNotification(clientNotificationInfo.requestCode, notification);
            // The display is recorded for statistics only when a typeId is present.
            if (!TextUtils.isEmpty(clientNotificationInfo.typeId)) {
                StatManager.getInstance().recordEventFull(
                        "noti_display",
                        clientNotificationInfo.typeId, "", "");
            }
            // For alarm type 6, the notification content also becomes the game's summary in
            // InterestedGameManager.
            if(clientNotificationInfo.alarmType == 6) {
                InterestedGameManager.getInstance().updateSummary(
                        clientNotificationInfo.gameId, clientNotificationInfo.content);
            }
    }

    /**
     * Packs the values as 2000000 + gameId*100 + alarmType*10 + notificationId; for example,
     * gameId 12, alarmType 3 and notificationId 4 give 2001234. The parts stay separable only
     * while alarmType and notificationId are 0 to 9, and the int sum overflows once gameId passes
     * about 21.45 million.
     */
    public static int computeNotificationId(int gameId, int alarmType, int notificationId) {
        return 2000000
                + gameId * 100 + alarmType * 10 + notificationId;
    }
}
