/*
 * Keeps the red-point badges of the floating window's tabs and of the parent float button, driven
 * by the messages listed in RegisterMessages. Setting window info runs init, which registers for
 * notifications, and then loadNotifications, which creates one RedPointState per config index and
 * parses each config's alarm specs into notificationMap under the same index. Alarm checks, IM
 * unread changes and script-item clicks all change counts through updateRedPoint. Each path except
 * the alarm check on load then calls notifyParentRedPointChanged, which sums the child badges,
 * decides the parent badge and asks the menu and navigate windows to refresh. destroy and
 * resetState drop all of this state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.FloatIPCExecutor;
import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RegisterMessages({"float_click_script_new_item", "float_update_im_red_point_count",
        "float_destroy", "flaot_set_float_window_info", "flaot_need_show_red_point", "flaot_get_last_notification_msg",
        "float_need_show_parent_red_point", "float_on_click_red_point", "float_set_show_parent_red_point"})
public class FloatRedPointManager extends BaseController {
    private Context context;

    // Keyed by index into windowInfo.configList and filled by loadNotifications; an index with no
    // entry is ignored by updateRedPoint and reads as no badge.
    public HashMap<Integer, RedPointState> redPointStates = new HashMap<>();
    // Number of children whose badge was on at the last notifyParentRedPointChanged, used to see
    // whether that number has grown.
    public int childNoteCount;
    // Alarm notifications parsed from each config's content URL, under the same index as
    // redPointStates.
    private HashMap<Integer, List<FloatNotification>> notificationMap = new HashMap<>();
    public boolean showParentRedPoint;
    private FloatWindowInfo windowInfo;
    // Most recent notification that fired; getLastNotificationMsg reads it once and clears it.
    private FloatNotification lastNotification;

    public FloatRedPointManager() {
    }

    @Override
    public void handleMessage(String msg, Bundle data, IResultListener callback) {
        if ("float_click_script_new_item".equals(msg)) {
            if (this.windowInfo != null) {
                // Only script windows are touched, and only while a context is held.
                int len = this.windowInfo.configList.size();
                for (int i = 0; i < len; i++) {
                    if (this.windowInfo.configList.get(i).isScriptWindow() && this.context != null) {
                        // Lowering the count by one always clears that badge in updateRedPoint,
                        // because a count that falls takes the branch that turns the badge off.
                        this.updateChildRedPoint(i, this.redPointStates.get(i).noteCount - 1);
                    }
                }
            }
        } else if ("float_update_im_red_point_count".equals(msg)) {
            this.refreshImRedPoint();
        } else if ("float_destroy".equals(msg)) {
            this.destroy();
        } else if ("flaot_set_float_window_info".equals(msg)) {
            // init runs on every info message; it unregisters before registering, so repeated
            // calls leave one registration per notification id.
            init(BrivoViaClientApplication.getInstance());
            FloatWindowInfo info = data.getParcelable("bundle_float_window_info");
            boolean flag = data.getBoolean("bundle_is_force_generate_red_point_data");
            // With the force flag the state is rebuilt even when window info is already set;
            // without it, a second info message is ignored.
            this.setFloatWindowInfo(info, flag);
        } else if ("float_on_click_red_point".equals(msg)) {
            int index = data.getInt("bundle_index");
            this.onClickRedPoint(index);
            // False is passed, so the parent badge stays only if it was already on and some child
            // badge is still on.
            this.notifyParentRedPointChanged(false);
        } else if ("float_set_show_parent_red_point".equals(msg)) {
            boolean needShow = data.getBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT");
            // Sets the flag without asking any window to refresh.
            this.showParentRedPoint = needShow;
        }
    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle data) {
        Bundle res;
        if ("flaot_need_show_red_point".equals(msg)) {
            boolean showRedPoint = this.needShowRedPoint(data.getInt("bundle_index"));
            res = new Bundle();
            res.putBoolean("bundle_flaot_need_show_red_point", showRedPoint);
        } else if ("flaot_get_last_notification_msg".equals(msg)) {
            // Reading the message also clears it, so a second request returns an empty string.
            String dueContent = this.getLastNotificationMsg();
            res = new Bundle();
            res.putString("bundle_last_notification_msg", dueContent);
        } else if ("float_need_show_parent_red_point".equals(msg)) {
            res = new Bundle();
            res.putBoolean("BUNDLE_FLOAT_NEED_SHOW_PARENT_RED_POINT", this.showParentRedPoint);
        } else {
            // Messages not handled here get the base controller's answer.
            res = super.handleMessageSync(msg, data);
        }
        return res;
    }

    public void init(Context context) {
        this.context = context;

        Bundle bundle = new Bundle();
        // Command 1000 goes to FloatIPCExecutor; destroy sends 1001.
        bundle.putInt("cmd", 1000);
        IpcClient.getInstance().send(FloatIPCExecutor.class, null, bundle);
        this.unregisterNotification("base_biz_float_notify", this);
        this.unregisterNotification("im_unread_msg_changed", this);
        this.registerNotification("base_biz_float_notify", this);
        this.registerNotification("im_unread_msg_changed", this);
    }

    public void destroy() {
        // With no context, notifyParentRedPointChanged and refreshImRedPoint stop sending refresh
        // requests to the windows.
        this.context = null;

        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 1001);
        IpcClient.getInstance().send(FloatIPCExecutor.class, null, bundle);
        this.unregisterNotification("base_biz_float_notify", this);
        this.unregisterNotification("im_unread_msg_changed", this);
        this.resetState();
    }

    private void updateChildRedPoint(int index, int count) {
        boolean flag = this.updateRedPoint(index, count);
        this.notifyParentRedPointChanged(flag);
    }

    // The parent badge turns on when more children show a badge than at the last call, or when
    // flag is true. Otherwise it stays on only if it was on and at least one child badge remains.
    // For example, with childNoteCount 1 and two child badges now on, it turns on; with
    // childNoteCount 2, one badge left and the parent off, it stays off.
    public void notifyParentRedPointChanged(boolean flag) {
        int totalChildNoteCount = 0;

        for (int key : redPointStates.keySet()) {
            totalChildNoteCount += redPointStates.get(key).hasNewRedPoint ? 1 : 0;
        }
        Logger.d("FloatRedPointManager# notifyParentRedPointChanged get value totalChildNoteCount:%d, childNoteCount:%d, hasNewRedPoint:%s, showParentRedPoint:%s", totalChildNoteCount, this.childNoteCount, flag,
                this.showParentRedPoint);
        if (totalChildNoteCount <= this.childNoteCount && !flag) {
            if (this.showParentRedPoint && totalChildNoteCount > 0) {
                Logger.d("FloatRedPointManager# notifyParentRedPointChanged need to show parent red point. showParentRedPoint is true and totalChildNoteCount > 0");
                this.showParentRedPoint = true;
            } else {
                Logger.d("FloatRedPointManager# notifyParentRedPointChanged not need to show parent red point.");
                this.showParentRedPoint = false;
            }
        } else {
            Logger.d("FloatRedPointManager# notifyParentRedPointChanged need to show parent red point. totalChildNoteCount:%d, childNoteCount:%d, hasNewRedPoint:%s", totalChildNoteCount,
                    this.childNoteCount, flag);
            this.showParentRedPoint = true;
        }
        if (this.context != null) {
            FloatWindowService.sendDataRequest(this.context, FloatWindowService.class, FloatMenuWindow.class);
            FloatWindowService.sendDataRequest(this.context, FloatWindowService.class, NavigateWindow.class);
        }

        // Must be stored after the comparison above, because the next call compares against this
        // value.
        this.childNoteCount = totalChildNoteCount;
    }

    private void resetState() {
        this.showParentRedPoint = false;
        this.childNoteCount = 0;
        // A new map is set rather than clearing the old one.
        this.redPointStates = new HashMap<>();
        this.windowInfo = null;
        this.notificationMap.clear();
        this.lastNotification = null;
    }

    // Stores the new count and sets the badge. A count of 0 turns it off, a higher count turns it
    // on, an unchanged count keeps its current state, and a lower count turns it off. It returns
    // true only when the count rises while the badge is already on; for example, {2, on} updated
    // to 3 returns true, but {2, off} updated to 3 turns it on and returns false. A key with no
    // state changes nothing and returns false.
    private boolean updateRedPoint(int key, int noteCount) {
        boolean flag = false;

        RedPointState state = redPointStates.get(key);
        if (state != null) {
            int oldNoteCount = state.noteCount;
            if (noteCount != 0) {
                if (oldNoteCount < noteCount) {
                    if (state.hasNewRedPoint) {
                        flag = true;
                    }

                    state.hasNewRedPoint = true;
                } else if (state.hasNewRedPoint && oldNoteCount == noteCount) {
                    state.hasNewRedPoint = true;
                } else {
                    state.hasNewRedPoint = false;
                }
            } else {
                state.hasNewRedPoint = false;
            }

            state.noteCount = noteCount;
        }

        return flag;
    }

    public void onClickRedPoint(int index) {
        RedPointState state = redPointStates.get(index);
        if (state != null) {
            // The count is kept, so a later update with the same count leaves the badge off; only
            // a higher count turns it on again.
            state.hasNewRedPoint = false;
            redPointStates.put(index, state);
        }
    }

    public boolean needShowRedPoint(int index) {
        RedPointState state = redPointStates.get(index);
        // An index with no state reads as no badge.
        return state != null ? state.hasNewRedPoint : false;
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_float_notify".equals(notification.mId)) {
            Logger.d("", new Object[0]);
            this.checkNotifications();
        } else if ("im_unread_msg_changed".equals(notification.mId)) {
            this.refreshImRedPoint();
        }

        // The base controller sees every notification, including the two handled here.
        super.onNotify(notification);
    }

    private void refreshImRedPoint() {
        if (this.context != null) {
            // A negative count leaves the IM windows unchanged, because of the count >= 0 check
            // below.
            int count = UnreadCountManager.getInstance().getUnreadCount(1);
            boolean flag = this.context.getSharedPreferences("brivovia_floating",
                    Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_new_msg_redpoint", true);
            if (this.windowInfo != null) {
                int len = this.windowInfo.configList.size();

                for (int i = 0; i < len; ++i) {
                    if (this.windowInfo.configList.get(i).isImWindow() && count >= 0) {
                        if (flag) {
                            this.updateChildRedPoint(i, count);
                        } else {
                            this.updateChildRedPoint(i, 0);
                        }
                    }
                }
            }
        }
    }

    // Goes over every notification of every config. A cancel sets the count to 0 and a fire sets
    // it to 1. A fire also records lastNotification and asks the service for default data. If any
    // notification fired, the parent badge is forced on at the end.
    private void checkNotifications() {
        Logger.d("%s# checkNotifications start to checkNotification", "FloatRedPointManager");

        boolean hasNewRedPoint = false;
        for (Map.Entry<Integer, List<FloatNotification>> entry : this.notificationMap.entrySet()) {
            int key = entry.getKey();

            Logger.d("%s# checkNotifications checkNotification at key:%d", "FloatRedPointManager", key);

            for (FloatNotification notification : entry.getValue()) {
                boolean[] states = notification.checkState();

                // The cancel is applied before the fire, so when both flags are set the badge ends
                // up on with count 1.
                if (states[1]) {
                    Logger.d("%s# checkNotifications need to cancel notification, key:%d, type:%d, startTime:%s, endTime:%s",
                            "FloatRedPointManager", key, notification.repeatType, notification.startTime, notification.endTime);
                    this.updateRedPoint(key, 0);
                }

                if (states[0]) {
                    Logger.d("%s# checkNotifications need to notification, key:%d, type:%d, startTime:%s, endTime:%s",
                            "FloatRedPointManager", key, notification.repeatType, notification.startTime, notification.endTime);
                    this.updateRedPoint(key, 1);
                    this.lastNotification = notification;
                    if (this.context != null) {
                        FloatWindowService.sendDataDefault(this.context, FloatWindowService.class);
                    }

                    // The return value of updateRedPoint is not used here; any fire alone forces
                    // the parent badge through this flag.
                    hasNewRedPoint = true;
                }
            }
        }

        this.notifyParentRedPointChanged(hasNewRedPoint);
    }

    public String getLastNotificationMsg() {
        String dueContent;
        if (this.lastNotification != null) {
            dueContent = this.lastNotification.getDueContent();
            this.lastNotification = null;
        } else {
            dueContent = "";
        }

        return dueContent;
    }

    // Without forceRefresh, new info is taken only when none is held, so repeated info messages
    // keep the first state and its badges.
    public void setFloatWindowInfo(FloatWindowInfo windowInfo, boolean forceRefresh) {
        if (forceRefresh) {
            this.resetState();
            this.windowInfo = windowInfo;
            this.loadNotifications();
        } else if (this.windowInfo == null) {
            this.resetState();
            this.windowInfo = windowInfo;
            this.loadNotifications();
        }

        if (this.windowInfo != null) {
            this.windowInfo.configList.size();
        }
    }

    // Needs windowInfo to be set already; both callers assign it just before the call.
    private void loadNotifications() {
        int size = this.windowInfo.configList.size();

        for (int i = 0; i < size; i++) {
            this.redPointStates.put(i, new RedPointState());
        }

        // Each config's content URL carries an "alarm" parameter of '-' separated notification specs
        FloatWindowInfo windowInfo = this.windowInfo;

        List<FloatNotification> list;
        for (int i = 0; i < windowInfo.configList.size(); i++) {

            String contentUrl = windowInfo.configList.get(i).contentUrl;
            list = new ArrayList<>();
            String alarm = AppUtils.parseQueryParams(contentUrl, true).optString("alarm");
            if (!TextUtils.isEmpty(alarm)) {
                // For example an alarm value "a-b" gives two specs; a config without an alarm
                // still gets an empty list in notificationMap.
                String[] parts = alarm.split("-");
                if (parts.length > 0) {
                    for (String part : parts) {
                        FloatNotification notification = parseNotification(part);
                        if (notification != null) {
                            list.add(notification);
                        }
                    }
                }
            }

            this.notificationMap.put(i, list);
        }

        // Checks at once, so alarms that are already due show their badges as soon as the info is
        // loaded.
        this.checkNotifications();
    }

    // Splits a spec on '_' and builds a FloatNotification from the fields; a spec with fewer than
    // four fields is logged and gives null, which loadNotifications skips.
    private static FloatNotification parseNotification(String text) {
        FloatNotification notification;
        notification = null;
        String[] notificationStringArray = text.split("_");
        if (notificationStringArray.length < 4) {
            Logger.d("%s# getFloatNotification notificationString param's length < 4, generate fail!", "FloatRedPointManager");
        } else {
            notification = new FloatNotification();
            for (String notificationString : notificationStringArray) {
                if (notificationString.startsWith("")) {
                    notification.repeatType = ToastUtil.parseInt(notificationString.substring(1), 1);
                } else if (notificationString.startsWith("")) {
                    notification.startTime = notificationString.substring(1);
                } else if (notificationString.startsWith("")) {
                    notification.endTime = notificationString.substring(1);
                } else if (notificationString.startsWith("")) {
                    notification.weekDays = notificationString.substring(1);
                } else if (notificationString.startsWith("")) {
                    notification.displayText = notificationString.substring(1);
                }
            }

            Logger.d("%s# getFloatNotification add notification, type:%d, notificationString:%s", "FloatRedPointManager",
                    notification.repeatType, text);
        }

        return notification;
    }

}
