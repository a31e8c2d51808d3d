/*
 * Builds controllers from class names, keeps one instance per name, and routes message ids to the
 * controller that declared them. registerControllers must run after setEnvironment, because each
 * new controller receives that Environment and its notification ids are registered through it.
 * MsgBroker calls handleMessage and handleMessageSync.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.module.ModuleCenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Controller管理中心。
 *
 * 按类名创建Controller（同一类名只创建一次），把@RegisterMessages的消息id映射到Controller，
 * 并在第一个消息之前把它注册为@RegisterNotifications各通知的接收者。
 */
public final class ControllerCenter {

    private static final String TAG = "ControllerCenter";

    /** 类名 -> Controller */
    private final LinkedHashMap<String, BaseController> mControllers = new LinkedHashMap<String, BaseController>();

    /** 消息id -> Controller */
    private final HashMap<String, BaseController> mMessageMap = new HashMap<String, BaseController>();

    private Environment mEnvironment;

    private ModuleCenter mModuleCenter;

    private MsgBroker mMsgBroker;

    final void setEnvironment(Environment environment) {
        this.mEnvironment = environment;
    }

    final Environment getEnviroment() {
        return mEnvironment;
    }

    final void setModuleCenter(ModuleCenter moduleCenter) {
        this.mModuleCenter = moduleCenter;
    }

    final void setMsgBroker(MsgBroker msgBroker) {
        this.mMsgBroker = msgBroker;
    }

    /**
     * 创建并注册一组Controller；创建失败的Controller记录日志后跳过。
     */
    public final void registerControllers(String[] controllerIds) {
        for (String controllerId : controllerIds) {
            // Null entries and names already created are skipped, so a name repeated within one
            // list or across manifests yields a single instance.
            if (controllerId == null || mControllers.containsKey(controllerId)) {
                continue;
            }
            BaseController controller;
            try {
                // Needs a public no-argument constructor and a BaseController subclass; any
                // failure, ClassCastException included, is logged and the rest of the list still
                // runs.
                controller = (BaseController) Class.forName(controllerId).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "create controller fail: " + controllerId, e);
                continue;
            }
            controller.setEnvironment(mEnvironment);
            mControllers.put(controllerId, controller);

            RegisterMessages messages = controller.getClass().getAnnotation(RegisterMessages.class);
            if (messages != null) {
                for (String msgId : messages.value()) {
                    mMessageMap.put(msgId, controller);
                }
            }
            RegisterNotifications notifications = controller.getClass().getAnnotation(RegisterNotifications.class);
            if (notifications != null) {
                for (String notificationId : notifications.value()) {
                    mEnvironment.registerNotification(notificationId, controller);
                }
            }
            // onInit runs last, after the controller is in both maps and registered for its
            // notifications.
            controller.onInit();
        }
    }

    final void handleMessage(String msgId, Bundle data, IResultListener resultListener) {
        // An unknown id is dropped: no controller is called and resultListener never receives a
        // result.
        BaseController controller = mMessageMap.get(msgId);
        if (controller != null) {
            controller.handleMessage(msgId, data, resultListener);
        }
    }

    final Bundle handleMessageSync(String msgId, Bundle data) {
        BaseController controller = mMessageMap.get(msgId);
        // Null comes back both for an unknown id and when the controller itself returns null.
        return controller != null ? controller.handleMessageSync(msgId, data) : null;
    }
}
