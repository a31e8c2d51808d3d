/*
 * System broadcast receiver that only overrides the intent service class name, pointing the base
 * class at the same service as the other receivers here.
 */
package cn.brivovia.agoo.wrap;

import android.content.Context;

import org.android.agoo.client.BaseBroadcastReceiver;

/**
 * 系统广播接收
 */
public class SystemReceiver extends BaseBroadcastReceiver {
    private final String adaptPackageName = "cn.brivovia.agoo.adapt";
    @Override
    protected String getIntentServiceClassName(Context context) {
        // Resolves to cn.brivovia.agoo.adapt.BrivoViaIntentService.
        return adaptPackageName+".BrivoViaIntentService";
    }
}
