/*
 * Reacts to the "push_msg_send_message_event" framework message that PushMsgObserver sends for
 * push messages that need no delay. handleMessage reads the PushMessage stored under the bundle
 * key "bundle_push_msg_message". It dispatches on msgType to a notification, a follow-up message
 * or a refresh in another manager, and then reports an "act_agoo_handle" stat. A msgType matching
 * no constant is still reported but causes no other action.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.ArrayList;
import java.util.List;

@RegisterMessages({"push_msg_send_message_event"})
public class PushMessageController extends BaseController {

    // OP codes trigger notice-list, splash, flex, HTML template and skin refreshes; US codes
    // trigger booking, follow, forum and active-booking handling below.
    public static String OP001_TYPE = "OP001";
    public static String OP002_TYPE = "OP002";
    public static String OP003_TYPE = "OP003";
    public static String OP004_TYPE = "OP004";
    public static String OP005_TYPE = "OP005";
    public static String OP006_TYPE = "OP006";
    public static String OP007_TYPE = "OP007";
    
    public static String US001_TYPE = "US001";
    public static String US002_TYPE = "US002";
    public static String US003_TYPE = "US003";
    public static String US004_TYPE = "US004";
    public static String US005_TYPE = "US005";
    public static String US006_TYPE = "US006";
    
    
    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {

        if ("push_msg_send_message_event".equals(msgId) && bundle != null) {
            PushMessage message = null;
            // A bundle that cannot be unparcelled is treated like one with no message, so the
            // event is dropped without a stat.
            try {
                message = bundle.getParcelable("bundle_push_msg_message");
            } catch (Throwable t) {
                message = null;
            }
            if (message != null) {
                Logger.debug(message.toString());
                if (OP001_TYPE.equals(message.msgType)) {
                    // OP001 forwards the whole incoming bundle, while OP002 sends an empty one.
                    sendNotification("message_get_notice_list_text", bundle);
                } else if (OP002_TYPE.equals(message.msgType)) {
                    sendNotification("message_get_notice_list_cmd", new Bundle());
                } else if (OP003_TYPE.equals(message.msgType)) {
                    BusinessState.getInstance().requestSplash(true);
                } else if (OP004_TYPE.equals(message.msgType)) {
                    BusinessState.getInstance().requestSplashList();
                } else if (OP005_TYPE.equals(message.msgType)) {
                    FlexManager.refresh(true);
                } else if (OP006_TYPE.equals(message.msgType)) {
                    HtmlTemplateState.getInstance().checkUpdate(true);
                } else if (OP007_TYPE.equals(message.msgType)) {
                    SkinManager.getInstance().checkSkinUpdate(true);
                } else if (US001_TYPE.equals(message.msgType)) {
                    // For US001, nothing happens while the converter's dao is null. Otherwise the
                    // message is turned into a NetGameNotification and classifyNotification fills
                    // list and builder from it. The builder text, minus its last character, names
                    // target ids to delete, and the list rows are reported and then saved.
                    BookingConverter syncManager = BookingConverter.getInstance();
                    if (syncManager.dao != null && message != null) {
                        NetGameNotification notification = message.toNetGameNotificationInfo();
                        List<NetGameNotification> list = new ArrayList<>();
                        StringBuilder builder = ToastUtil.newStringBuilder();
                        System.currentTimeMillis();
                        if (notification != null) {
                            BookingConverter.classifyNotification(list, builder, notification);
                        }
                        if (!TextUtils.isEmpty(builder.toString())) {
                            // 去掉末尾的一个字符
                            String ids = builder.toString().substring(0, builder.toString().length() - 1);
                            syncManager.dao.deleteByTargetIds(ids);
                        }
                        if (list.size() > 0) {
                            AccountState.getInstance().getAccountInfo();
                            int userId = UserSession.getUcid();
                            // The stored rows for this user with alarm type 0 are queried before
                            // saveNotifications runs, so the report sees them as they were before
                            // this batch; the batch is then saved with alarm type 0.
                            BookingConverter.reportReceived(list, syncManager.dao.queryByUcIdAndAlarmType(userId, 0), "yd_lbfh");
                            BookingConverter.saveNotifications(syncManager.context, list, syncManager.dao, 0);
                        }
                    }
                } else if (US002_TYPE.equals(message.msgType)) {
                    sendNotification("command_show_follow_message", bundle);
                } else if (US003_TYPE.equals(message.msgType)) {
                    // US003 sends a fresh bundle carrying only type id 1, not the incoming one.
                    Bundle data = new Bundle();
                    data.putInt("bundle_key_type_id", 1);
                    sendNotification("command_update_follow_message", data);
                } else if (US004_TYPE.equals(message.msgType)) {
                    // US004 sends its message with no data, while US006 passes the incoming bundle
                    // on.
                    sendMessage("forum_get_forum_reply_msg");
                } else if (US005_TYPE.equals(message.msgType)) {
                    ActiveNotificationManager.getInstance();
                    if (message != null) {
                        // A single BookActiveInfo is wrapped in a list for
                        // showBookActiveNotifications; a null conversion shows nothing.
                        BookActiveInfo info = message.toBookActiveInfo();
                        if (info != null) {
                            ArrayList<BookActiveInfo> list = new ArrayList<>();
                            list.add(info);
                            ActiveNotificationManager.getInstance().showBookActiveNotifications(list);
                        }
                    }
                } else if (US006_TYPE.equals(message.msgType)) {
                    sendMessage("forum_get_star_reply_msg", bundle);
                }

                // 上报消息处理统计
                try {
                    // Runs for every parsed message whatever its type. A failure here is only
                    // logged, after dispatch has already happened.
                    StatEvent statEvent = StatEvent.create("act_agoo_handle");
                    statEvent.put("msg_type", message.msgType);
                    WaStatReporter.report("ctBase", statEvent);
                } catch (Exception e) {
                    Logger.error(e);
                }

            }
        }
    }
}
