/*
 * Network step of the startup sequence, kept as a lazily created singleton. prepare runs
 * NetworkUtil's first detection, the full start registers this object for the anti-hijack restart
 * notification, and the lite start runs restartDownloadTask on a pool thread. When that
 * notification arrives, onNotify shows a toast.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

public final class NetStartupState extends BaseStartupState implements INotify {
    private static NetStartupState instance;

    public static NetStartupState getInstance() {
        if (instance == null) {
            instance = new NetStartupState();
        }
        return instance;
    }

    @Override
    protected final String getStateName() {
        return "NetState";
    }

    @Override
    protected final void prepare(Context context) {
        NetworkUtil.init();
    }

    @Override
    protected final void startFull(Context context) {
        FrameworkFacade.getInstance()
                .getEnvironment()
                .registerNotification("base_biz_anti_hijack_restart_downloadtask", this);
    }

    @Override
    protected final void startLite(Context context) {
        ThreadPools.execute(new Runnable() {
            @Override
            public final void run() {
                NetStartupState.restartDownloadTask();
            }
        });
    }

    /**
     * Builds a fresh TrafficMonitor, gives it a launch listener tagged with the system packages,
     * sets that listener's enabled flag to false and registers it with TopActivityMonitor.
     */
    public static void restartDownloadTask() {
        TrafficMonitor trafficMonitor = new TrafficMonitor();
        if (trafficMonitor.listener == null) {
            trafficMonitor.listener = trafficMonitor.new LaunchListener();
            trafficMonitor.listener.setTags(InstalledPackageHelper.getSystemPackages());
        }
        trafficMonitor.listener.enabled = false;
        TopActivityMonitor.addListener(trafficMonitor.listener);
    }

    @Override
    public final void onNotify(Notification notification) {
        // onNotify is the generic INotify entry point, so the id is compared; only the registered
        // id shows the toast.
        if (notification.mId.equals("base_biz_anti_hijack_restart_downloadtask")) {
            ToastUtil.showToast(R.string.downloading_hijack_restart_task);
        }
    }
}
