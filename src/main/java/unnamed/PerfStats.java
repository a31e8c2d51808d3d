/*
 * Holds start-up timing figures for the app in one lazily created, process-wide instance whose
 * fields are public and set directly by callers. getInstance is synchronized, so concurrent first
 * calls build only one object. That first call also stamps startTime with the wall-clock time.
 */
package unnamed;

public final class PerfStats {
    /**
     * Read it through getInstance so the defaults are applied; the field is public, so a direct
     * read before the first call sees null.
     */
    public static PerfStats instance;
    public boolean reported = false;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis on the first getInstance
     * call.
     */
    public long startTime;
    /** Time from IpcManager.init to the pipe to the core process being connected. */
    public long ipcConnectDuration;

    public long netStateDuration;
    public long pullUpStateDuration;
    public long snsStateDuration;
    public long statServiceStateDuration;
    public long strictModeStateDuration;
    public long valueW;
    public long netQualityStateDuration;
    public long imStateDuration;
    public long htmlStateDuration;
    public long fixStateDuration;
    public long environmentStateDuration;
    public long downloadStateDuration;
    public long crashLogStateDuration;
    public long businessStateDuration;
    public long agooStateDuration;
    public long accountStateDuration;
    public long launchAppDuration;
    public long homeLayoutDuration;
    public long remoteSplashActivityExecDuration;
    public long splashActivityExecDuration;

    public long applicationExecDuration;
    public long oldIpcConnDuration;

    public static synchronized PerfStats getInstance() {
        if (instance == null) {
            instance = new PerfStats();
            instance.startTime = System.currentTimeMillis();
            // oldIpcConnDuration is left at 0 rather than -1, unlike the others.
            instance.applicationExecDuration = -1L;
            instance.splashActivityExecDuration = -1L;
            instance.remoteSplashActivityExecDuration = -1L;
            instance.valueW = -1L;
            instance.homeLayoutDuration = -1L;
            instance.launchAppDuration = -1L;
            instance.accountStateDuration = -1L;
            instance.agooStateDuration = -1L;
            instance.businessStateDuration = -1L;
            instance.crashLogStateDuration = -1L;
            instance.downloadStateDuration = -1L;
            instance.environmentStateDuration = -1L;
            instance.fixStateDuration = -1L;
            instance.htmlStateDuration = -1L;
            instance.imStateDuration = -1L;
            instance.netQualityStateDuration = -1L;
            instance.netStateDuration = -1L;
            instance.pullUpStateDuration = -1L;
            instance.snsStateDuration = -1L;
            instance.statServiceStateDuration = -1L;
            instance.strictModeStateDuration = -1L;
            instance.reported = false;
        }

        return instance;
    }
}
