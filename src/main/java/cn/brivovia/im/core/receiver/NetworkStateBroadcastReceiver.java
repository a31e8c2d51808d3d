/*
 * Records when the device regains a network after having none, and publishes every detected
 * network type. Each broadcast detects and logs the type. If the type this receiver last saw was
 * UNAVAILABLE and the new one is not, the current time goes into
 * callbackHub.lastNetworkConnectedTime before NetworkState is updated.
 */
package cn.brivovia.im.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ImLog;
import unnamed.ImManager;
import unnamed.NetworkState;
import unnamed.NetworkType;
import unnamed.NetworkTypeHelper;

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * Starts as UNAVAILABLE, so the first broadcast that reports any network counts as a
     * reconnection.
     */
    private NetworkType lastNetworkType = NetworkType.UNAVAILABLE;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType networkType = NetworkTypeHelper.detectNetworkType(context);

        ImLog.infoFormat("NetworkState", "Receive network changed: name=%s, op=%s, ex=%s, proxy=%s",
                networkType.label, networkType.operatorName, networkType.getLabel(), NetworkType.getProxyAddress());

        if (lastNetworkType == NetworkType.UNAVAILABLE && networkType != NetworkType.UNAVAILABLE) {
            ImManager imManager = ((ImManager.SingletonHolder) null).getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            imManager.callbackHub.lastNetworkConnectedTime = currentTimeMillis;
        }

        // Stored after the comparison, so the next broadcast is compared against this one.
        lastNetworkType = networkType;

        NetworkState.setNetworkState(networkType);
    }
}
