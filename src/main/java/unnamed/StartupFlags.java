package unnamed;

import android.app.ActivityManager;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Iterator;

/**
 * Startup timing values and flags read by IpcCheckTask; the timestamps are measured against the
 * application start time.
 */
public final class StartupFlags {
    static int retryCount;
    public static long connectTime;
    public static long ipcTime;
    public static long linkTime;
    public static long pendingTime;
    public static boolean coreChecked;
    public static boolean firstLaunch;
    /** When IpcManager first ran its pending tasks. */
    public static long pendingStartTime;
    /** When the IPC initialisation finished. */
    public static long initFinishTime;
    /** Set at the first APP_START_INIT; the home screen sends the init_home stat once and clears it. */
    public static boolean initHomePending;

    static {
        retryCount = 0;
        connectTime = 0L;
        ipcTime = 0L;
        linkTime = 0L;
        pendingTime = 0L;
        coreChecked = false;
        firstLaunch = false;
    }

    /**
     * The first IPC check runs 10 seconds from now; the task reschedules itself after that.
     */
    public static void scheduleCheck() {
        ThreadPools.schedule(10000L, new IpcCheckTask());
    }

    /**
     * pendingTime of -1 or -2 marks a pending layout report. The first call overwrites it with the
     * current time, so each marking sends one report.
     */
    public static void checkPending() {
        if (pendingTime == -1L) {
            pendingTime = System.currentTimeMillis();
            ThreadPools.execute(new HomeLayoutPerfReport());
        }

        if (pendingTime == -2L) {
            pendingTime = System.currentTimeMillis();
            ThreadPools.execute(new HomeLayoutReturnPerfReport());
        }

    }

    /**
     * True if a process named cn.brivovia.gamemanager:core is running; false on any error.
     */
    static boolean isCoreProcessRunning() {
        try {
            ActivityManager activityManager = (ActivityManager) BrivoViaClientApplication.getInstance().getSystemService("activity");
            Iterator iterator = activityManager.getRunningAppProcesses().iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo pi = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (pi.processName.equals("cn.brivovia.gamemanager:core")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        return false;
    }

}
