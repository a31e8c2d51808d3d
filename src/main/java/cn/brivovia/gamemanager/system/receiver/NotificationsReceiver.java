/*
 * Copies an incoming push broadcast's action, type, data and extras into an explicit Intent for
 * NotificationsPushService and starts that service. The service does the actual dispatch, and a
 * failed start is only logged.
 */
package cn.brivovia.gamemanager.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.gamemanager.system.service.NotificationsPushService;

import unnamed.Logger;

/**
 * 系统推送的转发
 *
 */
public class NotificationsReceiver extends BroadcastReceiver {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent newIntent = new Intent(context, NotificationsPushService.class);
        newIntent.setAction(intent.getAction());
        newIntent.setType(intent.getType());
        newIntent.setData(intent.getData());

        Bundle extras = intent.getExtras();
        // getExtras returns null when the broadcast carried none, and the copy is skipped then.
        if (extras != null) {
            newIntent.putExtras(extras);
        }

        // 通过Service来进行分发
        Logger.logInfo("%s NotificationsReceiver: %s", "Notify#", intent.getAction());
        try {
            context.startService(newIntent);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
