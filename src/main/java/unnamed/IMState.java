/*
 * Chat startup step. prepare configures MessageBroker with the context once. startFull initialises
 * ChatController's connection config, registers the controller with ActivityTracker, starts chat
 * when the app is in the foreground, and requests a location on a worker thread.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.controller.ChatController;

import java.lang.ref.WeakReference;

public final class IMState extends BaseStartupState {
    private static IMState instance = null;

    public static IMState getInstance() {
        if (instance == null) {
            instance = new IMState();
        }
        return instance;
    }

    @Override
    protected final String getStateName() {
        return "IMState";
    }

    @Override
    protected final void prepare(Context context) {
        // Skipped when already configured, so a repeated prepare keeps the first context.
        if (!MessageBroker.isConfigured()) {
            MessageBroker.getConfigBuilder()
                    .setContext(context)
                    .apply();
        }
    }

    @Override
    protected final void startFull(Context context) {
        // 初始化连接配置
        ChatController.getInstance(BrivoViaClientApplication.getInstance()).initConnectionConfig();
        ChatController controller = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        ActivityTracker yn1 = ActivityTracker.getInstance();
        // 将聊天控制器作为监听者
        if (controller != null) {
            // Held through a WeakReference so the tracker's listener list does not keep the
            // controller reachable.
            yn1.listeners.add(new WeakReference<>(controller));
        }
        // 如果应用在前台
        if (ActivityTracker.getInstance().isForeground()) {
            // 开启或 重启聊天服务
            ChatController.startChat(false, false);
        }
        ThreadPools.execute(new Runnable() {
            @Override
            public final void run() {
                UserLocationManager.getInstance().requestLocation(0L, null);
            }
        });
    }

    @Override
    protected final void startLite(Context context) {
    }
}
