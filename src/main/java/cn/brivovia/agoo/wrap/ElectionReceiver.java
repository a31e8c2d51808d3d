/*
 * Broadcast receiver for election events that routes work to the same named intent service as the
 * other receivers in this package.
 */
package cn.brivovia.agoo.wrap;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.client.BaseBroadcastReceiver;

/**
 * 选举广播接收，用来接收用户是否选举的情况，处理逻辑需要自行实现
 *
 */
public class ElectionReceiver extends BaseBroadcastReceiver {

    private final String adaptPackageName = "cn.brivovia.agoo.adapt";
    @Override
    protected String getIntentServiceClassName(Context context) {
        // Resolves to cn.brivovia.agoo.adapt.BrivoViaIntentService.
        return adaptPackageName + ".BrivoViaIntentService";
    }

    @Override
    protected void onUserReceive(Context context, Intent intent) {
        // Only delegates to the base class, so election handling is whatever the base receiver
        // does by default.
        super.onUserReceive(context, intent);
    }
}
