/*
 * Turns gift-booking data into NetGameNotification rows and keeps device alarms in step with them.
 * onRequestFinished handles request type 3701 by parsing a JSON object keyed by gift id into
 * notifications. classifyNotification sorts each one into an immediate notification, the save list
 * or the delete list. New saved gifts are reported by reportReceived. saveNotifications then
 * cancels the current user's alarms of the given type, writes the rows in one transaction and sets
 * one alarm per row the DAO returns. saveBookGifts feeds the same save path from SubscribeInfo
 * lists.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BookingConverter implements RequestManager.RequestListener {
    /**
     * Taken from SingletonRegistry and may be null, which onRequestFinished checks before any
     * database work.
     */
    public NotificationDao dao;
    private static BookingConverter instance;
    public Context context;

    public BookingConverter(Context context) {
        this.dao = SingletonRegistry.getInstance(NotificationDao.class);
        this.context = context;
    }

    /**
     * Built on first call with the application context and reused afterwards.
     */
    public static BookingConverter getInstance() {
        if (instance == null)
            instance = new BookingConverter(BrivoViaClientApplication.getInstance());
        return instance;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Only request type 3701 is handled; every other type leaves the switch without doing
        // anything.
        switch(request.getRequestType()) {
            case 3701:
                if (bundle != null) {
                    try {
                        String result = bundle.getString("data");
                        if (!TextUtils.isEmpty(result)) {
                            // Keys are gift ids and values are gift objects, e.g. {"123":{...}}
                            // yields one notification with targetId 123.
                            JSONObject root = new JSONObject(result);
                            if (root.names().length() > 0 && this.dao != null) {
                                List<NetGameNotification> list = new ArrayList<NetGameNotification>();
                                StringBuilder delList = ToastUtil.newStringBuilder();
                                Iterator<String> keys = root.keys();
                                System.currentTimeMillis();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    JSONObject giftJson = ToastUtil.getJsonObject(root, key);
                                    NetGameNotification param = new NetGameNotification();
                                    // A non-numeric key makes parseLong throw, and the outer catch
                                    // then abandons the whole response: nothing is deleted or
                                    // saved.
                                    param.targetId = Long.parseLong(key);
                                    param.gameId = ToastUtil.getInt(giftJson, NetGameNotification.GAME_ID_KEY, 0);
                                    JSONObject messageJson = ToastUtil.getJsonObject(giftJson, NetGameNotification.MSG_KEY);
                                    param.title = ToastUtil.getString(messageJson, NetGameNotification.TITLE_KEY, "");
                                    param.content = ToastUtil.getString(messageJson, NetGameNotification.BODY_KEY, "");
                                    String getGiftTime = ToastUtil.getString(giftJson, NetGameNotification.PRE_GET_TIME_KEY, "");
                                    // A time of 0 routes the gift to an immediate notification in
                                    // classifyNotification instead of an alarm.
                                    param.getGiftTime = ToastUtil.parseLong(getGiftTime);
                                    // A non-zero state sends the gift to the delete list rather
                                    // than storage.
                                    param.reserved = ToastUtil.getInt(giftJson, NetGameNotification.STATE_KEY, 0);
                                    // Server gifts always use alarm type 0, the same type the
                                    // later query and saveNotifications filter on.
                                    param.alarmType = 0;
                                    AccountState.getInstance().getAccountInfo();
                                    param.ucId = UserSession.getUcid();
                                    param.url = buildGiftUrl(param.targetId, param.gameId);
                                    // 将礼包数据分类存储
                                    classifyNotification(list, delList, param);
                                }
                                // delList stays empty when every gift had state 0, so no delete
                                // runs.
                                if (!TextUtils.isEmpty(delList.toString())) {
                                    // drop the trailing comma
                                    String targetIds = delList.toString().substring(0, delList.toString().length() - 1);
                                    this.dao.deleteByTargetIds(targetIds);
                                }
                                if (list.size() > 0) {
                                    AccountState.getInstance().getAccountInfo();
                                    int ucId = UserSession.getUcid();
                                    // The user's stored type-0 rows are read before saving so
                                    // reportReceived can tell which incoming gifts are new.
                                    List<NetGameNotification> queryList = this.dao.queryByUcIdAndAlarmType(ucId, 0);
                                    // reportReceived removes matched entries from queryList; the
                                    // list is not used afterwards.
                                    reportReceived(list, queryList, "yd_lbfh");
                                    saveNotifications(this.context, list, this.dao, 0);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse or database failure here is only logged; onRequestError does
                        // nothing either.
                        Logger.logException(ex);
                    }
                }
                break;
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
    }

    /**
     * 将礼包数据分类 是预约还是提醒
     */
    public static void classifyNotification(List<NetGameNotification> list, StringBuilder delList, NetGameNotification param) {
        // Four outcomes. State 0 with time 0 shows a notification at once and stores nothing.
        // State 0 with a time at or after now joins list for an alarm. State 0 with a past time is
        // dropped. Any other state appends "targetId," to delList, e.g. ids 12 and 34 give
        // "12,34,".
        if (param.reserved == 0) {
            if (param.getGiftTime == 0L) {
                // 预约礼包，立即弹通知
                int uniqueId = NotificationUtil.computeNotificationId(param.gameId, param.alarmType, param.hashCode());
                NotificationUtil.createAndShowNotification(param.url, param.title, param.content, param.id,
                        uniqueId, param.alarmType, param.targetId, param.gameId, param.typeId);
            } else {
                // 订阅礼包，设定闹钟
                long now = System.currentTimeMillis();
                // A time exactly equal to now still counts as upcoming.
                if (param.getGiftTime >= now) {
                    list.add(param);
                }
            }
        } else {
            delList.append(param.targetId).append(",");
        }
    }

    /**
     * For each received gift, searches existing for the same targetId. A match is removed from
     * existing so it cannot match a second gift, and that gift is not reported. Each unmatched
     * gift records "noti_receive`<type>`<targetId>`", where type is statType or, when that is
     * empty, the gift's typeId. Example: received ids 1 and 2 with existing id 2 reports only 1
     * and leaves existing empty.
     */
    public static void reportReceived(List<NetGameNotification> received, List<NetGameNotification> existing, String statType) {
        for (NetGameNotification param : received) {
            boolean isNew = true;
            long targetId = param.targetId;
            Iterator<NetGameNotification> iterator = existing.iterator();

            while (iterator.hasNext()) {
                NetGameNotification old = iterator.next();
                if (old.targetId == targetId) {
                    iterator.remove();
                    isNew = false;
                    break;
                }
            }

            if (!isNew) {
                continue;
            }
            if (!TextUtils.isEmpty(statType)) {
                StatManager.getInstance().recordStatKey("noti_receive`" + statType + "`" + targetId + "`");
            } else {
                StatManager.getInstance().recordStatKey("noti_receive`" + param.typeId + "`" + targetId + "`");
            }
        }
    }

    /**
     * Returns 0 when no DAO is registered.
     */
    public static int getTotalCount() {
        NotificationDao recordDao = SingletonRegistry.getInstance(NotificationDao.class);
        return recordDao == null ? 0 : recordDao.getCount();
    }

    /**
     * Removes the stored rows for targetId through deleteByTargetId and returns that call's
     * result, or 0 when no DAO is registered.
     */
    public static int getCountFor(long targetId) {
        NotificationDao recordDao = SingletonRegistry.getInstance(NotificationDao.class);
        return recordDao == null ? 0 : recordDao.deleteByTargetId(targetId);
    }

    /**
     * 保存礼包数据
     */
    public final boolean saveBookGifts(List<SubscribeInfo> list) {
        // An empty input returns false without touching the database.
        int size = list.size();
        if (size == 0) {
            return false;
        } else {
            List<NetGameNotification> params = new ArrayList<>(list.size());
            for (SubscribeInfo subscribeInfo : list) {
                // Only entries with deleted 0 are kept. If none are kept, saveNotifications still
                // cancels and re-arms the user's existing alarms but inserts nothing.
                if (subscribeInfo.deleted == 0) {
                    params.add(toNotification(subscribeInfo));
                }
            }
            NotificationDao bookingRecordDao = SingletonRegistry.getInstance(NotificationDao.class);
            if (bookingRecordDao == null) {
                return false;
            }
            // Uses the DAO from SingletonRegistry, not this.dao.
            saveNotifications(this.context, params, bookingRecordDao, 0);
            return true;
        }
    }

    /**
     * Returns null for null input. typeId becomes "", and status, validity and show fields are
     * left unset.
     */
    public static NetGameNotification toNotification(SubscribeInfo info) {
        if (info == null) {
            return null;
        } else {
            NetGameNotification param = new NetGameNotification();
            param.title = info.title;
            param.content = info.summary;
            param.gameId = info.gameId;
            param.alarmType = 0;
            param.targetId = info.giftId;
            param.url = buildGiftUrl(info.giftId, info.gameId);
            param.getGiftTime = info.getGiftTime;
            param.ucId = info.ucId;
            param.typeId = "";
            return param;
        }
    }

    /**
     * e.g. sceneId 42 and gameId 7 give
     * "/gift/detail.html?sceneId=42&gameId=7&pagetype=game_article"; callers pass the gift id as
     * sceneId.
     */
    private static String buildGiftUrl(long sceneId, int gameId) {
        return "/gift/detail.html?sceneId=" + sceneId + "&gameId=" + gameId + "&pagetype=game_article";
    }

    /**
     * dao must be non-null. Existing alarms for the user and alarmType are cancelled first, so the
     * re-arm loop at the end leaves one alarm per stored row.
     */
    public static void saveNotifications(Context context, List<NetGameNotification> list, NotificationDao dao, int alarmType) {
        AccountState.getInstance().getAccountInfo();
        Iterator<NetGameNotification> oldIterator = dao.queryByUcIdAndAlarmType(UserSession.getUcid(), alarmType).iterator();

        while (oldIterator.hasNext()) {
            NetGameNotification old = oldIterator.next();
            NotificationUtil.cancelAlarm(context, old.id);
        }

        long start = System.currentTimeMillis();
        SQLiteDatabase db = dao.getWritableDb();
        // The 14 placeholders are bound by index below, so the column order and the bind indexes
        // must change together.
        SQLiteStatement statement = db.compileStatement("insert or replace into net_game_notification(target_id, game_id, alarm_type, title, content, get_gift_time, url, status, valid_start, valid_end, show_start, show_end, uc_id, type_id) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
        db.beginTransaction();
        try {

        Iterator<NetGameNotification> iterator;
        NetGameNotification param;
        // executeInsert runs as the loop's update step, after all 14 values are bound for the
        // current item; one compiled statement is rebound for every row.
        for (iterator = list.iterator(); iterator.hasNext(); statement.executeInsert()) {
            param = iterator.next();
            statement.bindLong(1, param.targetId);
            statement.bindLong(2, param.gameId);
            statement.bindLong(3, param.alarmType);
            // Null strings are bound as "" because SQLiteStatement.bindString rejects null.
            if (param.title == null) {
                statement.bindString(4, "");
            } else {
                statement.bindString(4, param.title);
            }

            if (param.content == null) {
                statement.bindString(5, "");
            } else {
                statement.bindString(5, param.content);
            }

            statement.bindLong(6, param.getGiftTime);
            if (param.url == null) {
                statement.bindString(7, "");
            } else {
                statement.bindString(7, param.url);
            }

            statement.bindLong(8, param.status);
            statement.bindLong(9, param.validStart);
            statement.bindLong(10, param.validEnd);
            if (param.showStart == null) {
                statement.bindString(11, "");
            } else {
                statement.bindString(11, param.showStart);
            }

            if (param.showEnd == null) {
                statement.bindString(12, "");
            } else {
                statement.bindString(12, param.showEnd);
            }

            statement.bindLong(13, param.ucId);
            if (param.typeId == null) {
                statement.bindString(14, "");
            } else {
                statement.bindString(14, param.typeId);
            }
        }

        // The transaction commits only if no insert threw. An exception ends the transaction
        // without committing, closes the statement and database, and propagates to the caller.
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
            db.close();
        }
        long end = System.currentTimeMillis();
        Logger.logInfo("NetGame#inertDateBatch:" + (end - start));
        AccountState.getInstance().getAccountInfo();
        // Rows are read back so each alarm uses the database id, which the objects in list were
        // never given.
        Iterator<NetGameNotification> savedIterator = dao.queryByUcIdAndAlarmType(UserSession.getUcid(), alarmType).iterator();

        while (savedIterator.hasNext()) {
            NetGameNotification saved = savedIterator.next();
            NotificationUtil.setAlarm(context, saved.getGiftTime, saved.id);
        }

    }
}
