/*
 * Tracks the current and previous network state in static fields guarded by the class lock, and
 * counts successful sends. On a network error it builds a text report of both states and that
 * count. The report is queued on CoreDumpWriter, which writes it to a dump file, and the send
 * count then restarts at zero. setNetworkState also reports a stat event with the time since the
 * last available state whenever the network comes back.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

public final class NetworkState {
    // 负责记录App进程所在手机的网络状态

    private static NetworkType lastState = NetworkType.UNAVAILABLE;
    private static NetworkType currentState = NetworkType.UNAVAILABLE;
    private static final String NET_DESCRIPTION = "\n";
    private static int successCount = 0;
    private static long lastChangeTime = 0;

    public static synchronized void setNetworkState(NetworkType networkState) {
        long timeDiff;
        // Example: available at 100 s, unavailable at 130 s and available again at 160 s reports
        // 60000 ms, because lastChangeTime moves only on available states. Nothing is reported
        // while it is still 0.
        if (currentState == NetworkType.UNAVAILABLE && networkState != NetworkType.UNAVAILABLE && lastChangeTime > 0) {
            timeDiff = System.currentTimeMillis() - lastChangeTime;
            StatEvent statEvent = StatEvent.create("network_state_change_interval");
            statEvent.put("time_inerval", String.valueOf(timeDiff));
            ImEventReporter.reportWaEvent(statEvent);
        }
        if (networkState != NetworkType.UNAVAILABLE) {
            lastChangeTime = System.currentTimeMillis();
        }
        lastState = currentState;
        currentState = networkState;
        // Signal info is stored on the passed state object itself, UNAVAILABLE included, so
        // logNetError can read it back later.
        networkState.signalStrength = NetworkTypeHelper.getSignalInfo(BrivoViaClientApplication.getInstance());
    }

    public static synchronized void addSuccessCount(int count) {
        // Zero resets the count; any other value, negative included, is added to it.
        if (count != 0) {
            successCount += count;
        } else {
            successCount = 0;
        }
    }

    public static synchronized void logNetError(int errorType, int errorCode, String errorMsg) {
        StringBuilder sbDesc = new StringBuilder();

        sbDesc.append("==== Net Error Info ====")
                .append(NET_DESCRIPTION);
        sbDesc.append(String.format("ErrorType: %d\nErrorCode: %d\nError Msg: %s\n", errorType, errorCode, errorMsg));

        sbDesc.append("====Current Net Status ====")
                .append(NET_DESCRIPTION);

        if (currentState != NetworkType.UNAVAILABLE) {
            String apn = currentState.subtypeName;
            if (apn == null)
                apn = "";

            // The proxy is read fresh for both sections, so the previous-state section also shows
            // the current proxy.
            String proxy = NetworkType.getProxyAddress();
            if (proxy == null) {
                proxy = "";
            }

            String signalStrenthStr = currentState.signalStrength;
            if (signalStrenthStr == null) {
                signalStrenthStr = "";
            }

            sbDesc.append(String.format("APN: %s\nProxy: %s\nsignalStrength: %s\n", apn, proxy, signalStrenthStr));
        } else {
            sbDesc.append("unavailable\n");
        }

        sbDesc.append("====Last Net Status ====")
                .append(NET_DESCRIPTION);
        if (lastState != NetworkType.UNAVAILABLE) {
            String apn = lastState.subtypeName;
            if (apn == null)
                apn = "";

            String proxy = NetworkType.getProxyAddress();
            if (proxy == null)
                proxy = "";

            String signalStrenthStr = lastState.signalStrength;
            if (signalStrenthStr == null) {
                signalStrenthStr = "";
            }

            sbDesc.append(String.format("APN: %s\nProxy: %s\nsignalStrength: %s\n", apn, proxy, signalStrenthStr));
        } else {
            sbDesc.append("unavailable\n");
        }

        String signalStrenth = NetworkTypeHelper.getSignalInfo(BrivoViaClientApplication.getInstance());
        if (!signalStrenth.equals("")) {
            sbDesc.append("====Current Signal Strength ====")
                    .append(NET_DESCRIPTION);
            sbDesc.append(signalStrenth);
        }

        sbDesc.append("====Success Send Msg Number====").append(NET_DESCRIPTION);
        sbDesc.append(String.valueOf(successCount));

        String description = sbDesc.toString();

        // The add holds the queue's lock because the writer thread takes entries from the same
        // list under that lock.
        CoreDumpWriter write = CoreDumpWriter.getInstance();
        write.startWriter();
        synchronized (write.pendingDumps) {
            write.pendingDumps.add(description);
        }

        // Resets the send count so the next report counts only sends made after this one.
        addSuccessCount(0);
    }

}
