/*
 * Shows a daily reminder notification to claim coins when the user has not checked in.
 * handleMessage registers or unregisters alarm event 1012 (a CoinCheckAlarmEvent wrapping this
 * controller), following either the per-user preference or a toggle value passed in the bundle,
 * and it runs the check at once when asked. showCoinNotification applies its gates in order: hour,
 * session, preference and gift flag, today's check-in, then today's earlier reminder. It then
 * posts and stores the post time, so later calls on the same day stop early.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.CoinCheckAlarmEvent;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.Calendar;
import java.util.Date;

import jiuyou.gx.R;

/**
 * 金币提醒通知：当天未签到且当天未提醒过时弹出通知
 */
@RegisterMessages({"msg_update_coin_notification",
        "msg_check_coin_notification_immediately"})
public class CoinNotificationController extends BaseController {
    // The ID comes from the class hash, so the cancel and postNotification calls below always address this
    // one notification, and a new post replaces the old one.
    private static final int NOTIFICATION_ID = CoinNotificationController.class.hashCode();

    // Decoded on the first post and reused by every later one.
    private Bitmap largeIcon;

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener resultListener) {
        if ("msg_update_coin_notification".equals(msgId)) {
            // Without the toggle key in the bundle, the stored per-user preference decides, and it
            // defaults to enabled when it was never set.
            if (bundle == null || !bundle.containsKey("prefs_get_coins_notification_")) {
                UserSession account = AccountState.getInstance().getAccountInfo();
                boolean getCoinNotification = SettingsManager.getInstance().getPreferences()
                        .getBoolean("prefs_get_coins_notification_" + account.getUcid(), true);
                if (getCoinNotification) {
                    AlarmController.registerAlarmEvent(1012,
                            new CoinCheckAlarmEvent(this));
                } else {
                    AlarmController.unregisterAlarmEvent(1012);
                }
                return;
            }

            // 检查 toggle 开关的情况
            boolean checked = bundle.getBoolean("prefs_get_coins_notification_", true);
            if (checked) {
                AlarmController.registerAlarmEvent(1012,
                        new CoinCheckAlarmEvent(this));
            } else {
                AlarmController.unregisterAlarmEvent(1012);
            }
        } else if ("msg_check_coin_notification_immediately".equals(msgId)) {
            showCoinNotification();
        }
    }

    /**
     * 通知签到
     */
    public static void triggerCheck(CoinNotificationController controller) {
        // Static entry point to the private check, for code that holds a controller.
        controller.showCoinNotification();
    }

    /**
     * 只在没签到的情况下才显示通知
     */
    private synchronized void showCoinNotification() {
        Calendar today = Calendar.getInstance();
        // Before 10:00 local time the method returns without cancelling or posting: at 09:59
        // nothing happens, and at 10:00 the later checks run.
        if (today.get(Calendar.HOUR_OF_DAY) < 10) {
            return;
        }

        UserSession account = AccountState.getInstance().getAccountInfo();

        SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();

        // An invalid session stops the check before any per-user key is read.
        if (!account.isSessionValid()) {
            return;
        }

        boolean notificationEnabled = dataManager.getBoolean("prefs_get_coins_notification_" + account.getUcid(), true);

        boolean hasOpenedGift = dataManager.getBoolean("prefs_key_has_check_in_gift", false);

        // A missing check-in gift or a disabled preference removes any posted reminder; a failing
        // cancel is only logged.
        if (!hasOpenedGift || !notificationEnabled) {// 没有签到礼包或未开启提醒时取消通知
            try {
                NotificationHelper.getNotificationManager().cancel(NOTIFICATION_ID);
            } catch (Exception e) {
                Logger.logError(e);
            }
            return;
        }

        // 今天已签到，不弹出
        long checkInTime = dataManager.getLong("prefs_key_check_in_" + account.getUcid(), 0L);
        // With no stored check-in the time is 0, the epoch, whose year never equals today's, so
        // the check passes. A match needs both the year and the day of year, so the same day in an
        // earlier year does not count.
        Date checkInDate = new Date(checkInTime);
        Calendar checkInCalendar = Calendar.getInstance();
        checkInCalendar.setTime(checkInDate);
        if (today.get(Calendar.YEAR) == checkInCalendar.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == checkInCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }

        // 今天已提醒过，不弹出
        long lastNotifyTime = dataManager.getLong("coin_notify_" + account.getUcid(), 0L);
        // The same rule applies to the last reminder: one was already posted today when the stored
        // time falls on today's date.
        Date date = new Date(lastNotifyTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }

        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
        builder.setSmallIcon(R.drawable.notification_icon);
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(BrivoViaClientApplication.getInstance().getResources(), R.drawable.icon);
        }
        builder.setLargeIcon(largeIcon);

        builder.setContentTitle(application.getString(R.string.notification_get_coins_title));
        builder.setContentText(application.getString(R.string.notification_get_coins_content));

        Intent intent = new Intent(application, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // Tapping opens MainActivity with extras asking for the my-games page. NEW_TASK lets the
        // application context start it, and CLEAR_TOP reuses a running instance by closing the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle_key_from_main_activity", true);
        intent.putExtra("request", "request_jump_to_my_games_page");

        // FLAG_UPDATE_CURRENT makes an existing pending intent with request code 1000 take this
        // intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(application, 1000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        NotificationHelper.postNotification(NOTIFICATION_ID, notification);

        account = AccountState.getInstance().getAccountInfo();
        String notifySaveKey = "coin_notify_" + account.getUcid();
        // Recording the post time is what makes the last-reminder date check return for the rest
        // of today. The method is synchronized, so a second caller reads this value only after it
        // is written.
        SettingsManager.getInstance().getPreferences().putLong(notifySaveKey, System.currentTimeMillis());
    }

}
