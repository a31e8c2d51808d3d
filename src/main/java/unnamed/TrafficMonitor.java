/*
 * Measures how much network traffic each installed game uses while it is in the foreground, split
 * into wifi and mobile totals. LaunchListener gets package changes and queues a LaunchChangeTask,
 * which ends the previous game's session with writeTrafficData and then opens one for the new game
 * with startMonitoring. Both ends of a session call countTrafficData, which reads the game uid's
 * cumulative traffic in KB and adds the growth since the last sample to the bucket for
 * networkState. Network-change notifications take a sample under the old state before switching,
 * so traffic is charged to the state it was used in. A closed session is saved to the database,
 * sent as an IPC notification and passed to the play-order record.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public final class TrafficMonitor implements INotify {
    /**
     * The record being filled for the game in the foreground; null between sessions, which
     * writeTrafficData and onNotify check.
     */
    NetworkMonitorApp currentApp;
    /**
     * Cumulative traffic totals in KB: startCount is the baseline already counted, endCount the
     * latest sample.
     */
    long startCount;
    long endCount;
    int uid;
    /**
     * Network state when the session began and when it ended; stateChanged turns true if the
     * network switches to wifi during the session.
     */
    NetworkType startState = null;
    NetworkType endState = null;
    boolean stateChanged = false;
    /**
     * The state that newly sampled traffic is charged to; onNotify updates it, and startMonitoring
     * resets it.
     */
    NetworkType networkState;
    private TrafficReader trafficReader = new TrafficReader();
    private BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    public PackageChangeListener listener;

    /**
     * Does no work on the notifying thread; each change goes to ThreadPools.execute as a
     * LaunchChangeTask bound to this monitor.
     */
    public final class LaunchListener extends PackageChangeListener {
        @Override
        public final void onLaunchChanged(String currentPackage, String previousPackage, String tag) {
            ThreadPools.execute(new LaunchChangeTask(TrafficMonitor.this, currentPackage, previousPackage, tag));
        }
    }

    static final class TrafficReader {
        private TrafficReader() {
        }

        /**
         * Reads a uid's TCP received and sent byte counts from /proc/uid_stat and returns their
         * sum in KB.
         */
        public static long readUidTraffic(int uid) {
            String[] uidNames = (new File("/proc/uid_stat/")).list();
            long traffic;
            // Returns 0 only when the directory can be listed and has no entry for the uid; if the
            // listing is null, the files are still tried.
            if (uidNames == null || Arrays.asList(uidNames).contains(String.valueOf(uid))) {
                File uidDir = new File("/proc/uid_stat/" + String.valueOf(uid));
                File rcvFile = new File(uidDir, "tcp_rcv");
                File sndFile = new File(uidDir, "tcp_snd");
                String rcvValue = "0";
                String sndValue = "0";
                BufferedReader rcvReader = null;
                BufferedReader sndReader = null;

                try {
                    rcvReader = new BufferedReader(new FileReader(rcvFile));
                    sndReader = new BufferedReader(new FileReader(sndFile));
                    String line = rcvReader.readLine();
                    if (line != null) {
                        rcvValue = line;
                    }

                    line = sndReader.readLine();
                    if (line != null) {
                        sndValue = line;
                    }

                    rcvReader.close();
                    sndReader.close();
                } catch (IOException e) {
                    ToastUtil.closeQuietly(rcvReader);
                    ToastUtil.closeQuietly(sndReader);
                }

                long rcvCount = Long.valueOf(rcvValue);
                // For example, 204800 bytes received plus 102400 sent gives 307200 / 1024 = 300
                // KB; integer division drops any remainder.
                traffic = (Long.valueOf(sndValue) + rcvCount) / 1024L;
            } else {
                traffic = 0L;
            }

            return traffic;
        }
    }

    /**
     * Only installed games are tracked; other packages leave the current state untouched.
     */
    void startMonitoring(String packageName) {
        if (InstalledGamesCache.getInstance().isInstalled(packageName)) {
            this.startCount = 0L;
            this.endCount = 0L;
            this.uid = -1;
            this.startState = this.networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
            this.endState = null;
            this.stateChanged = false;
            this.currentApp = new NetworkMonitorApp(packageName);
            // With startCount reset to 0, this first sample becomes the baseline and adds no
            // traffic, so only traffic after the launch is counted.
            this.countTrafficData(packageName);
        }
    }

    /**
     * Does nothing unless a session is open and the package is an installed game.
     */
    void writeTrafficData(String packageName) {
        if (InstalledGamesCache.getInstance().isInstalled(packageName) && this.currentApp != null) {
            this.endState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
            // A final sample before endTime is stamped adds the traffic since the last sample to
            // the record.
            this.countTrafficData(packageName);
            this.currentApp.endTime = System.currentTimeMillis();
            Logger.debug("MyGame#NetworkMonitor writeTrafficData#PackageName: " + packageName + " WIFI: " + this.currentApp.wifi + " 2G/3G: " + this.currentApp.gprs, new Object[0]);
            Logger.debug("MyGame#NetworkMonitor writeTrafficData#PackageName: " + packageName + " startTime: " + this.currentApp.startTime + " endTime: " + this.currentApp.endTime + " interval: " + (this.currentApp.endTime - this.currentApp.startTime), new Object[0]);
            // The record is saved through the shared DAO instance before the notification goes
            // out.
            SingletonRegistry.getInstance(NetworkMonitorDao.class).saveApp(this.currentApp);
            Bundle bundle = new Bundle();
            bundle.putString("pkgName", this.currentApp.pkgName);
            bundle.putLong("wifi", this.currentApp.wifi);
            bundle.putLong("gprs", this.currentApp.gprs);
            bundle.putLong("startTime", this.currentApp.startTime);
            bundle.putLong("endTime", this.currentApp.endTime);
            bundle.putString("notification_id", "base_biz_newwork_nonitor_use_traffic_data");
            IPCNotificationTransfer.sendNotification(bundle);
            AppUtils.savePlayGameSort(this.currentApp.pkgName, this.currentApp.endTime, true);
            if (!this.stateChanged && (this.endState == null || !this.endState.isWifi()) && this.startState != null) {
                this.startState.isWifi();
            }

            // Clearing the record ends the session, so a repeated call for the same package writes
            // nothing more.
            this.currentApp = null;
        }

    }

    /**
     * Registers for network-state-change notifications, which reach onNotify.
     */
    public TrafficMonitor() {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
    }

    /**
     * Reads the game's cumulative traffic and adds the growth since the last sample to the wifi or
     * mobile bucket chosen by networkState.
     */
    private void countTrafficData(String packageName) {
        if (InstalledGamesCache.getInstance().isInstalled(packageName)) {
            PackageManager packageManager = this.app.getPackageManager();

            try {
                // If the uid cannot be found it is set to -1, and no traffic is read.
                this.uid = packageManager.getApplicationInfo(packageName, 1).uid;
            } catch (Exception e) {
                this.uid = -1;
                Logger.error(e);
            }

            if (this.uid >= 0) {
                long total;
                // Only on API 18 are the /proc/uid_stat files read; other versions use
                // TrafficStats.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    total = TrafficReader.readUidTraffic(this.uid);
                } else {
                    long received;
                    // TrafficStats returns -1 when a uid's figure is unsupported; that is counted
                    // as 0 instead of being divided.
                    if (TrafficStats.getUidRxBytes(this.uid) == -1L) {
                        received = 0L;
                    } else {
                        received = TrafficStats.getUidRxBytes(this.uid) / 1024L;
                    }

                    long sent;
                    if (TrafficStats.getUidTxBytes(this.uid) == -1L) {
                        sent = 0L;
                    } else {
                        sent = TrafficStats.getUidTxBytes(this.uid) / 1024L;
                    }

                    total = received + sent;
                }

                // A zero startCount, as right after startMonitoring, means no baseline yet, so the
                // current total becomes it.
                if (this.startCount == 0L || this.startCount < this.endCount) {
                    this.startCount = total;
                }

                this.endCount = total;
                // For example, a baseline of 5000 KB and a new total of 5300 KB give 300 KB for
                // this interval.
                long trafficCount = this.endCount - this.startCount;
                Logger.debug("MyGame#NetworkMonitor countTrafficData: PackageName: " + packageName + " NetworkState: " + this.networkState + " startCount: " + this.startCount + " endCount: " + this.endCount + " trafficCount: " + trafficCount, new Object[0]);
                if (trafficCount > 0L) {
                    // WIFI traffic goes to wifi and the 2G and 3G states go to gprs. Under any
                    // other state nothing is added, but the baseline below still moves forward, so
                    // that traffic is never counted later.
                    switch(this.networkState) {
                        case WIFI:
                            NetworkMonitorApp wifiApp = this.currentApp;
                            wifiApp.wifi = trafficCount + wifiApp.wifi;
                            break;
                        case WAP_2G:
                        case NET_2G:
                        case NET_3G:
                        case WAP_3G:
                            NetworkMonitorApp mobileApp = this.currentApp;
                            mobileApp.gprs = trafficCount + mobileApp.gprs;
                            break;
                        default:
                            break;
                    }

                    this.startCount = this.endCount;
                }
            }

        }
    }

    /**
     * Input is in KB. Above 1048576 KB the value is shown in G, and above 1024 KB in M, each with
     * one decimal. So 1536 gives "1.5M" and exactly 1024 gives "1024K". The decimal separator
     * follows the default locale.
     */
    public static StringBuilder formatTraffic(long kilobytes) {
        StringBuilder builder = new StringBuilder();
        if (kilobytes > 1048576L) {
            builder.append(String.format("%.1f", (double)kilobytes / 1048576.0D) + "G");
        } else if (kilobytes > 1024L) {
            builder.append(String.format("%.1f", (double)kilobytes / 1024.0D) + "M");
        } else {
            builder.append(String.valueOf(kilobytes) + "K");
        }

        return builder;
    }

    public final void onNotify(Notification notification) {
        if ("base_biz_network_state_changed".equals(notification.mId)) {
            int netType = notification.mBundleData.getInt("net_type");
            // The bundle's int is taken as an ordinal of NetworkType; an out-of-range value
            // throws here.
            NetworkType state = NetworkType.values()[netType];
            // During a session, traffic so far is sampled before networkState changes, so it is
            // charged to the state it was used under.
            if (this.currentApp != null) {
                this.countTrafficData(this.currentApp.pkgName);
                if (state != null && state.isWifi()) {
                    this.stateChanged = true;
                }
            }

            // Updated even when no game is being monitored, so the next session's first samples
            // use the current state.
            this.networkState = state;
        }

    }
}
