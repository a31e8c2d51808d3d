/*
 * Uses any received broadcast as a chance to start DownloadService and NotificationsPushService.
 * For the open_debugging action only, it then forwards the whole Intent as a
 * "base_biz_enable_debugging" notification. The notification goes both to the in-process framework
 * and across processes through IPCNotificationTransfer.
 */
package cn.brivovia.gamemanager.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.system.service.NotificationsPushService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

/**
 * 通过此接受者去启动后台服务
 *
 */
public class BackProcessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Start failures are swallowed so that the debugging check below still runs.
        try {
            context.startService(new Intent(context.getApplicationContext(),
                    DownloadService.class));
            context.startService(new Intent(context.getApplicationContext(),
                    NotificationsPushService.class));
        } catch (Exception e) {
            // 启动无法启动的后台进程后可能导致异常，例如：IllegalStateException
        }

        if ("cn.brivovia.gamemanger.open_debugging".equals(intent.getAction())) {
            // 如果是打开调试模式的请求
            Bundle bundle = new Bundle();
            // The original Intent is wrapped under "bundle_intent" so that listeners can read its
            // action and extras.
            bundle.putParcelable("bundle_intent", intent);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(
                    Notification.obtain("base_biz_enable_debugging", bundle));
            IPCNotificationTransfer.sendNotification("base_biz_enable_debugging", "bundle_intent", intent);
        }
    }

}
