/*
 * Rechecks the network every 30 seconds while it is unavailable. It backs off by probing only on
 * runs whose counter is a multiple of probeLimit, which grows to 4. A network it finds goes to the
 * native core and to the connection listener.
 */
package unnamed;

import cn.brivovia.im.push.coreapi.CoreApi;

final class ProbeTask implements Runnable {
    final MessageBroker broker;

    ProbeTask(MessageBroker messagebroker) {
        broker = messagebroker;
    }

    @Override
    public final void run() {
        try {
            // 若网络不可达，按逐渐增大的间隔（探测周期*n，n 最大为 4）重新检测网络
            if (NetworkTypeHelper.currentType != NetworkType.UNAVAILABLE) {
                MessageBroker.probeLimit = 1;
            } else {
                // Example: the first offline run probes with limit 1 and raises it to 2. Later
                // probes need counter % 2 == 0, then % 3, and finally every fourth run, about
                // every 120 s.
                if (MessageBroker.reconnectCounter % MessageBroker.probeLimit == 0 || MessageBroker.probeLimit == 1) {
                    if (MessageBroker.probeLimit < 4)
                        MessageBroker.probeLimit++;
                    NetworkType networkType = NetworkTypeHelper.detectNetworkType(ImConfig.appContext);
                    if (networkType != NetworkType.UNAVAILABLE) {
                        String networkTag = ImStats.statImNetwork;
                        ImStats.isDebug();
                        CoreApi.setNetworkType(networkType);

                        if (broker.connListener != null) {
                            broker.connListener.onEvent(networkType);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        MessageBroker.reconnectCounter++;
        if (MessageBroker.reconnectCounter >= Integer.MAX_VALUE - 1)
            MessageBroker.reconnectCounter = 0;

        // Rescheduled after the catch, so a failing probe never stops the loop.
        ThreadPools.schedule(30000L, this);
    }
}
