/*
 * Handles one broadcast action for NotificationsPushService off the receiving thread, picking the
 * work by comparing the action string. Connectivity changes and forced pushes make the service
 * fetch pending and new notifications, with connectivity limited to switches into Wi-Fi at most
 * hourly. The show-notification action either builds a booking notification from a stored record
 * or shows a stored NotificationInfo. Login sync asks for interested-game, booked-update and
 * forum-message data. The service's mLastNetWorkState field and the shared preferences keep state
 * between runs, and any exception is logged and ends the run.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.gamemanager.system.service.NotificationsPushService;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class NotifyBroadcastTask implements Runnable {
    final NotificationsPushService service;
    final Intent intent;
    final String action;

    public NotifyBroadcastTask(NotificationsPushService owner, Intent intent, String action) {
        this.service = owner;
        this.intent = intent;
        this.action = action;
    }

    public final void run() {
        try {
            // A null intent ends the run for every action, including ones that never read it.
            if (this.intent == null) {
                return;
            }

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(this.action)) {
                NetworkType curNetWorkState = NetworkUtil.getNetworkState();
                if (curNetWorkState == NetworkType.WIFI) {
                    // Only a switch into Wi-Fi from another state qualifies, so repeated Wi-Fi
                    // broadcasts don't refetch.
                    if (service.mLastNetWorkState != NetworkType.WIFI) {
                        long currentTime = System.currentTimeMillis();
                        // The default of 0 means the first switch always passes the hour check.
                        long changedTime = SettingsManager.getInstance().getPreferences().getLong("netstate_changed_time", 0L);

                        Logger.debug("Notify#NotificationsPushService network state change to wifi ");

                        // refresh at most once an hour
                        if ((currentTime - changedTime) >= 3600000L) {
                            SettingsManager.getInstance().getPreferences().putLong("netstate_changed_time", currentTime);
                            service.getWaitShowNotificationsToShow();
                            service.getNotificationsPost();
                            Logger.debug("Notify#NotificationsPushService reset timer");
                            SettingsManager.getInstance().getPreferences().putBoolean("notifications_push_network_state", true);
                        }
                    }
                }
                // The state is saved on every connectivity change, whether or not the refresh ran.
                service.mLastNetWorkState = curNetWorkState;
                return;
            } else if ("cn.brivovia.gamemanager.notifications.push.force".equals(this.action)) {
                // A forced push skips both the Wi-Fi check and the hourly limit.
                Logger.debug("Notify#NotificationsPushService NOTIFICATION_FORCE_PUSH_TYPE");

                service.getWaitShowNotificationsToShow();
                service.getNotificationsPost();

                return;
            } else if ("cn.brivovia.gamemanager.notifications.showNotification".equals(this.action)) {
                // The code is only used when showType is 0; showType values other than 0 and 1 do
                // nothing.
                Integer code = this.intent.getIntExtra("notifictionsCode", 0);
                int showType = this.intent.getIntExtra("showType", 0);
                Logger.debug("Notify#NotificationsPushService NOTIFICATION_TO_SHOW_TYPE code = " + code);

                if (1 == showType) {
                    Logger.debug("Notify#NotificationsPushService NOTIFICATION_TO_SHOW_TYPE showType = " + showType);

                    // A missing id or gift time extra defaults to 0.
                    int id = this.intent.getIntExtra("_id", 0);
                    long getGiftTime = this.intent.getLongExtra("getGiftTime", 0);
                    BookingConverter.getInstance();
                    NotificationDao dao = SingletonRegistry.getInstance(NotificationDao.class);
                    NetGameNotification bookingRecord = dao.queryFirst("_id=?", new String[]{String.valueOf(id)});
                    long cur = System.currentTimeMillis();
                    if (bookingRecord != null && !TextUtils.isEmpty(bookingRecord.title)) {
                        // A record with ucId 0 is shown to any account; otherwise it must match
                        // the current account's ucid.
                        if (bookingRecord.ucId == 0 || bookingRecord.ucId == AccountState.getInstance().getAccountInfo().getUcid()) {
                            // The gift time in the intent must equal the stored one, otherwise
                            // nothing is shown.
                            if (getGiftTime == bookingRecord.getGiftTime) {
                                // only notify within two days of the gift time
                                if ((cur - 172800000L <= bookingRecord.getGiftTime)) {
                                    Logger.debug("Notify#BookGiftManager showNetGameNotify notify Time  " + bookingRecord.getGiftTime);
                                    int notificationId = NotificationUtil.computeNotificationId(bookingRecord.gameId,
                                            bookingRecord.alarmType, bookingRecord.hashCode());
                                    NotificationUtil.createAndShowNotification(bookingRecord.url, bookingRecord.title,
                                            bookingRecord.content, bookingRecord.id, notificationId,
                                            bookingRecord.alarmType, bookingRecord.targetId, bookingRecord.gameId,
                                            bookingRecord.typeId);
                                    // Alarm type 1 also updates the game's summary with the
                                    // notification content.
                                    if (bookingRecord.alarmType == 1) {
                                        InterestedGameManager.getInstance().updateSummary(bookingRecord.gameId, bookingRecord.content);
                                    }
                                    // Only alarm types 0 and 1 record a display statistic, each
                                    // with its own key built around the game id.
                                    switch (bookingRecord.alarmType) {
                                        case 0:
                                            StatManager.getInstance().recordStatKey("noti_display`yd_lbfh`" + bookingRecord.gameId + "`");
                                            break;
                                        case 1:
                                            StatManager.getInstance().recordStatKey("noti_display`gz_kc`" + bookingRecord.gameId + "`");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    // The record is deleted whether it was shown, skipped or missing, so each id
                    // is handled at most once.
                    dao.deleteById(id);
                } else if (showType == 0) {
                    // showType 0 looks the notification up by code and shows it only when one is
                    // found.
                    NotificationInfo notification = service.mDao.getNotification(code);

                    if (notification != null) {
                        service.notificationsShowType(notification);
                    }
                }
            } else if ("cn.brivovia.gamemanager.notifications.reset.interval".equals(this.action)) {
                // The reset-interval action does nothing else.
                if (Logger.isDebug()) {
                }
                return;
            } else if ("cn.brivovia.gamemanager.notifications.syncFollowNotify.login".equals(this.action)) {
                // Login sync fetches interested-game notifications with -1, then requests the
                // booked update list (type 3701, cache time 300) with BookingConverter as the
                // listener.
                service.getInterestedNotificationsPost(-1);
                //同步订阅更新
                BookingConverter converter = BookingConverter.getInstance();
                try {
                    GameRequestManager requestSender = GameRequestManager.getInstance();
                    Request request = new Request(3701);
                    request.setRequestPath("/api/op.ka.msg.bookedUpdateList");
                    request.setCacheTime(300);
                    requestSender.sendRequest(request, converter);
                } catch (Exception e) {
                    // A failure here is logged and the forum message request below is still sent.
                    Logger.logException(e);
                }
                GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createForumMsgListRequest(0), service);
            } else if ("cn.brivovia.gamemanager.notifications.syncFollow".equals(this.action)) {
                service.startSyncFollowData();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
