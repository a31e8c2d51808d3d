/*
 * Bridges the push SDK's intent-service callbacks to the rest of the app. Each callback is
 * repackaged as a cn.brivovia.agoopush broadcast that carries a command extra plus the relevant
 * data, and delivery is limited to this app's package. AgooMessageReceiver consumes these
 * broadcasts and acts on message, registered and error.
 */
package cn.brivovia.agoo.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.wrap.BrivoViaBaseIntentService;

import unnamed.ImStats;
import unnamed.StringUtil;

public class BrivoViaIntentService extends BrivoViaBaseIntentService {
    public BrivoViaIntentService() {
        super();
        String tag = ImStats.statAgoo;
        ImStats.isDebug();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String messageBody = intent.getStringExtra("body");
        intent.getStringExtra("id");
        intent.getStringExtra("task_id");
        String messageSource = intent.getStringExtra("message_source");
        String tag = ImStats.statAgoo;
        ImStats.isDebug();
        // 处理消息并转发消息

        if (StringUtil.isEmpty(messageBody)) {
            return;
        }
        String handleTag = ImStats.statAgoo;
        ImStats.isDebug();
        if (!TextUtils.isEmpty(messageBody)) {
            Intent msgIntent = new Intent("cn.brivovia.agoopush");
            msgIntent.putExtra("command", "message");
            msgIntent.putExtra("message", messageBody);
            msgIntent.putExtra("msg_source", messageSource);
            // setPackage limits delivery to receivers in this app, such as the one
            // AgooPushObserverService registers with the same action.
            msgIntent.setPackage(context.getPackageName());
            context.sendBroadcast(msgIntent);
        }
    }

    @Override
    protected void onError(Context context, String errorId) {
        String tag = ImStats.statAgoo;
        ImStats.isDebug();
        final Intent errorIntent = new Intent("cn.brivovia.agoopush");
        errorIntent.putExtra("command", "error");
        // The error id is passed through unchanged, and AgooMessageReceiver reports it as is.
        errorIntent.putExtra("error_id", errorId);
        errorIntent.setPackage(context.getPackageName());
        context.sendBroadcast(errorIntent);
    }

    @Override
    protected void onRegistered(Context context, String deviceId) {
        String tag = ImStats.statAgoo;
        ImStats.isDebug();

        final Intent registeredIntent = new Intent("cn.brivovia.agoopush");
        registeredIntent.putExtra("command", "registered");
        // AgooMessageReceiver reports this device id as a successful registration.
        registeredIntent.putExtra("device_id", deviceId);
        registeredIntent.setPackage(context.getPackageName());
        context.sendBroadcast(registeredIntent);
    }

    @Override
    protected void onUnregistered(Context context, String deviceId) {
        String tag = ImStats.statAgoo;
        ImStats.isDebug();

        final Intent unRegisteredIntent = new Intent("cn.brivovia.agoopush");
        // Sent with the same action and package scope as the other commands, but
        // AgooMessageReceiver has no branch for unregistered.
        unRegisteredIntent.putExtra("command", "unregistered");
        unRegisteredIntent.putExtra("device_id", deviceId);
        unRegisteredIntent.setPackage(context.getPackageName());
        context.sendBroadcast(unRegisteredIntent);
    }
}
