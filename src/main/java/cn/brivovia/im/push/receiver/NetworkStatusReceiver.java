/*
 * Detects the device's network type whenever this receiver gets a broadcast and stores it through
 * CoreApi, so later readers see the value from the latest broadcast.
 */
package cn.brivovia.im.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.im.push.coreapi.CoreApi;

import unnamed.NetworkType;
import unnamed.NetworkTypeHelper;

/**
 * Description: 网络状态变化监听，记录网络状态
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType status = NetworkTypeHelper.detectNetworkType(context);
        CoreApi.setNetworkType(status);
    }
}
