/*
 * Broadcast receiver for push messages whose only override names, as a fully qualified string, the
 * intent service the base receiver forwards received intents to.
 */
package cn.brivovia.agoo.wrap;

import android.content.Context;

import org.android.agoo.client.BaseBroadcastReceiver;

/**
 * 消息监听广播接收类, 用来接收推送消息，处理逻辑需要自行实现
 */
public class MessageReceiver extends BaseBroadcastReceiver {
    private final String adaptPackageName = "cn.brivovia.agoo.adapt";
    @Override
    protected String getIntentServiceClassName(Context context) {
        // Resolves to cn.brivovia.agoo.adapt.BrivoViaIntentService.
        return adaptPackageName + ".BrivoViaIntentService";
    }
}
