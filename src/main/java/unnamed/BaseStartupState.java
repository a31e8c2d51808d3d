/*
 * Template for one startup step. start runs prepare in every process, then startFull in the main
 * process or startLite in the core process. In the main process it also records the time of
 * prepare plus startFull in a PerfStats field, chosen by a substring match on getStateName.
 * Subclasses supply the name and the three phases. A step in the core process, or with an
 * unmatched name, records no timing.
 */
package unnamed;

import android.content.Context;

public abstract class BaseStartupState {

    /**
     * 任务分三步走，
     * 1.prepare表示准备阶段
     * 2.startFull 表示如果在主进程中，需要开启的任务放在此
     * 3.startLite 表示如果在核心进程中，需要开启的任务放在此
     */
    public void start(Context context) {
        // t1 is taken before prepare, so the recorded time covers prepare plus startFull.
        long t1 = System.currentTimeMillis();
        //做一些准备工作
        prepare(context);

        // prepare runs in every process. startFull runs only in the main process and startLite
        // only in the core process; any other process gets prepare alone.
        if (ProcessChecker.getInstance().isMainProcess()) {
            //开启主进程的一些任务
            {
                startFull(context);
            }
            
            {
                // Example: t1 at 1000 ms and t2 at 1250 ms store 250 in the matching field.
                long t2 = System.currentTimeMillis();
                // Must not be null, because isEmpty is called on it below.
                String className = getStateName();
                long time = t2 - t1;

                // Names are matched by substring in this order, so the order matters:
                // "NetQualityState" must be tested before "NetState", because it also contains
                // "NetState". DownloadState reports "DownLoadState", which is the string matched
                // here. Names with no match record nothing.
                if (!className.isEmpty()) {
                    // Each match overwrites a single field, so two steps whose names match the
                    // same entry keep only the later duration.
                    if (className.contains("HTMLState")) {
                        PerfStats.getInstance().htmlStateDuration = time;
                    } else if (className.contains("IMState")) {
                        PerfStats.getInstance().imStateDuration = time;
                    } else if (className.contains("AccountState")) {
                        PerfStats.getInstance().accountStateDuration = time;
                    } else if (className.contains("AgooState")) {
                        PerfStats.getInstance().agooStateDuration = time;
                    } else if (className.contains("BusinessState")) {
                        PerfStats.getInstance().businessStateDuration = time;
                    } else if (className.contains("CrashLogState")) {
                        PerfStats.getInstance().crashLogStateDuration = time;
                    } else if (className.contains("DownLoadState")) {
                        PerfStats.getInstance().downloadStateDuration = time;
                    } else if (className.contains("EnvironmentState")) {
                        PerfStats.getInstance().environmentStateDuration = time;
                    } else if (className.contains("FixState")) {
                        PerfStats.getInstance().fixStateDuration = time;
                    } else if (className.contains("NetQualityState")) {
                        PerfStats.getInstance().netQualityStateDuration = time;
                    } else if (className.contains("NetState")) {
                        PerfStats.getInstance().netStateDuration = time;
                    } else if (className.contains("PullupState")) {
                        PerfStats.getInstance().pullUpStateDuration = time;
                    } else if (className.contains("SNSState")) {
                        PerfStats.getInstance().snsStateDuration = time;
                    } else if (className.contains("StatServiceState")) {
                        PerfStats.getInstance().statServiceStateDuration = time;
                    } else if (className.contains("StrictModeState")) {
                        PerfStats.getInstance().strictModeStateDuration = time;
                    }
                }
            }
        } else if (ProcessChecker.getInstance().isCoreProcess()) {
            //开启核心进程的一些任务
            startLite(context);
        }
    }

    /**
     * The returned name picks the PerfStats field below, so renaming a state without matching it
     * drops its timing.
     */
    protected abstract String getStateName();

    /**
     * Runs first in every process, and its time is included in the recorded duration.
     */
    protected abstract void prepare(Context context);

    /**
     * Runs only when ProcessChecker reports the main process.
     */
    protected abstract void startFull(Context context);

    /**
     * Runs only in the core process, and it is never timed.
     */
    protected abstract void startLite(Context context);
}
