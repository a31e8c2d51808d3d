/*
 * Saves and removes gift and subscription records through DAOs fetched from SingletonRegistry.
 * Saving a subscription also writes a matching notification row and schedules its alarm.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

public class GiftManager {
    private static GiftManager instance = null;

    /**
     * Lazily creates the single instance on first call.
     */
    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (GiftManager.class) {
                instance = new GiftManager();
            }
        }
        return instance;
    }

    private GiftManager() {
    }

    /**
     * Returns -1 for null input. A negative insert result is returned as-is and no notification is
     * written. Otherwise the stored notification is read back by game, target, alarm type, time
     * and title to get its id, and the alarm is keyed on that id.
     */
    public static int saveSubscribe(SubscribeInfo subscribe) {
        if (subscribe == null) {
            return -1;
        }
        int rowId = (int) SingletonRegistry.getInstance(BookedGiftDao.class).insert(subscribe);
        subscribe.rowId = rowId;
        if (rowId < 0) {
            return rowId;
        }
        NotificationDao recordDao = SingletonRegistry.getInstance(NotificationDao.class);
        BookingConverter.getInstance();
        NetGameNotification notification = BookingConverter.toNotification(subscribe);
        recordDao.insert(notification);
        NetGameNotification saved = recordDao.findByGameTargetAlarm(notification.gameId, notification.targetId, notification.alarmType, notification.getGiftTime, notification.title);
        NotificationUtil.setAlarm(BrivoViaClientApplication.getInstance(), saved.getGiftTime, saved.id);
        return rowId;
    }

    public static int saveGift(MyGiftInfo gift) {
        return (int) SingletonRegistry.getInstance(GiftDatabase.class).insertGift(gift);
    }

    public static int removeGift(long giftId) {
        return SingletonRegistry.getInstance(GiftDatabase.class).deleteGift(giftId);
    }
}
