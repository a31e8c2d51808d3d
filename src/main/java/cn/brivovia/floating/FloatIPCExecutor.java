/*
 * Dispatches floating window IPC commands by the integer "cmd" in the request bundle. Register
 * replaces alarm event 1011 with one whose time check accepts every value and whose handler sends
 * the "base_biz_float_notify" notification. Unregister removes that event. A settings change posts
 * "base_msg_update_launch_notifier" to the framework environment. Unknown commands do nothing, and
 * every call returns null.
 */
package cn.brivovia.floating;

import android.os.Bundle;
import android.os.Parcel;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.AlarmController;
import unnamed.BusinessHandler;
import unnamed.IpcCallback;

/**
 * 悬浮窗与远端进程通信类
 */
public class FloatIPCExecutor implements BusinessHandler {

    /** 注册指令 */
    public static final int CMD_REGISTER_FLOATING_NOTIFY = 1000;
    /** 解除注册 */
    public static final int CMD_UNREGISTER_FLOATING_NOTIFY = 1001;
    /** 修改数据 */
    public static final int CMD_FLOAT_WINDOW_SETTING_CHANGE = 1002;

    public BusinessHandler getBusiness() {
        return this;
    }

    /**
     * 处理具体业务
     */
    @Override
    public Bundle handleBusiness(Bundle bundle, IpcCallback ipcCallback) {
        int cmd = bundle.getInt("cmd");

        if (cmd == CMD_REGISTER_FLOATING_NOTIFY) {
            // Removing any event with id 1011 before registering means a repeated register command
            // replaces the handler, rather than relying on how registerAlarmEvent treats an id
            // that is already in use.
            AlarmController.unregisterAlarmEvent(1011);

            AlarmController.registerAlarmEvent(1011,
                    new IAlarmEvent() {
                        @Override
                        public boolean checkTime(int time) {
                            // Accepts every time value passed in, so no time filtering happens on
                            // this side and the decision rests entirely with the alarm controller.
                            return true;
                        }

                        @Override
                        public void handleAlarmEvent(int timerId) {
                            // 发送悬浮窗通知
                            IPCNotificationTransfer.sendNotification("base_biz_float_notify");
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int i) {

                        }
                    });
        } else if (cmd == CMD_UNREGISTER_FLOATING_NOTIFY) {
            AlarmController.unregisterAlarmEvent(1011);
        } else if (cmd == CMD_FLOAT_WINDOW_SETTING_CHANGE) {
            // 悬浮窗配置发生变化
            // 更新launch的
            FrameworkFacade.getInstance().getEnvironment().sendMessage("base_msg_update_launch_notifier");
        }

        return null;
    }
}
