/*
 * Polls IpcManager readiness every 10 seconds once StartupFlags.scheduleCheck queues it, reporting
 * each outcome as an act_ipc_conn stat. While IPC is not ready, the task reschedules itself up to
 * six times. After that it reports once more with whether the core process runs and resets the
 * shared retry counter. Once ready, it reports timing offsets read from StartupFlags.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import com.wa.base.wa.WaEntry;

final class IpcCheckTask implements Runnable {

    @Override
    public final void run() {
        StatEvent event;
        if (!IpcManager.getInstance().isReady()) {
            ++StartupFlags.retryCount;
            // retryCount runs 1 to 6 on rescheduled runs, reported as itime 10 to 60; the seventh
            // failing run reports itime 70 and stops polling.
            if (StartupFlags.retryCount <= 6) {
                event = StatEvent.create("act_ipc_conn");
                event.put("state", "dis_conn");
                event.put("itime", String.valueOf(StartupFlags.retryCount * 10));
                event.put("first", String.valueOf(StartupFlags.firstLaunch));
                WaStatReporter.report("ctPerf", event);
                ThreadPools.schedule(10000L, this);
            } else {
                boolean isRun = StartupFlags.isCoreProcessRunning();
                event = StatEvent.create("act_ipc_conn");
                event.put("state", "dis_conn");
                event.put("itime", String.valueOf(StartupFlags.retryCount * 10));
                event.put("coreProcess", String.valueOf(isRun));
                event.put("first", String.valueOf(StartupFlags.firstLaunch));
                WaStatReporter.report("ctPerf", event);
                StartupFlags.retryCount = 0;
            }
        } else {
            event = StatEvent.create("act_ipc_conn");
            event.put("state", "conn");
            // Each time is an offset from BrivoViaClientApplication.startTime, so a field still at
            // 0 gives a negative value.
            event.put("ipctime", String.valueOf(StartupFlags.ipcTime - BrivoViaClientApplication.startTime));
            event.put("first", String.valueOf(StartupFlags.firstLaunch));
            event.put("ilinktime", String.valueOf(StartupFlags.linkTime - BrivoViaClientApplication.startTime));
            event.put("itime", String.valueOf(StartupFlags.connectTime - BrivoViaClientApplication.startTime));
            event.put("dynamictime", String.valueOf(BrivoViaClientApplication.initDuration));
            WaStatReporter.report("ctPerf", event);
        }

        // Runs after every branch, whether or not the task rescheduled itself.
        WaEntry.handleMsg(2);
    }


}
