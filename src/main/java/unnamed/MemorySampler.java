/*
 * Samples memory for PerformanceStat: heap size and used heap in KiB on every run, plus
 * per-process PSS when Logger is enabled, then reschedules itself until 60 runs have happened. The
 * owner's processId caches the pid: 0 means not found yet, a positive value is the pid, and -1
 * turns PSS sampling off for good.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Debug;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.List;

final class MemorySampler implements Runnable {
    final PerformanceStat owner;
    MemorySampler(PerformanceStat performanceStat) {
        owner = performanceStat;
    }

    @Override
    public final void run() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        // Shifting by 10 turns bytes into KiB, e.g. 268435456 >> 10 = 262144. TotalMem is
        // overwritten each run, while UsedMem feeds count, min, max and average.
        owner.addValue("TotalMem", totalMemory >> 10, false);
        owner.recordCount("UsedMem", (totalMemory - freeMemory) >> 10);
        if (Logger.isEnabled()) {
            try {
                long startMillis = System.currentTimeMillis();
                // 首次采样时查找当前进程的pid
                if (owner.processId == 0) {
                    ActivityManager activityManager = (ActivityManager) BrivoViaClientApplication.getInstance().getSystemService("activity");
                    List runningAppProcesses = activityManager.getRunningAppProcesses();
                    int i = 0;
                    // Scans every running process. If none matches, processId stays 0 and the
                    // lookup repeats on the next run; if several match, the last one wins.
                    while (i < runningAppProcesses.size()) {
                        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) runningAppProcesses.get(i);
                        if (ProcessChecker.getInstance().getProcessName().equals(runningAppProcessInfo.processName)) {
                            owner.processId = runningAppProcessInfo.pid;
                        }
                        i++;
                    }
                }
                if (owner.processId > 0) {
                    Debug.MemoryInfo[] processMemoryInfo = ((ActivityManager) BrivoViaClientApplication.getInstance().getSystemService("activity")).getProcessMemoryInfo(new int[]{owner.processId});
                    if (processMemoryInfo.length > 0) {
                        // These go through recordTime, so the report shows the average of all
                        // samples per field.
                        owner.recordTime("DalvikPSS", processMemoryInfo[0].dalvikPss);
                        owner.recordTime("NativePSS", processMemoryInfo[0].nativePss);
                        owner.recordTime("OtherPSS", processMemoryInfo[0].otherPss);
                        Logger.debug("dalvikPss:%d, nativePss:%d, otherPss:%d, tickcount:%d", Integer.valueOf(processMemoryInfo[0].dalvikPss), Integer.valueOf(processMemoryInfo[0].nativePss), Integer.valueOf(processMemoryInfo[0].otherPss), Long.valueOf(System.currentTimeMillis() - startMillis));
                    }
                }
            } catch (Throwable e) {
                // 采样失败后不再尝试
                owner.processId = -1;
            }
        }
        // The first run comes from the PerformanceStat constructor. Run 60 sets runCount to 60 and
        // stops rescheduling, so 60 samples are taken in all.
        owner.runCount++;
        if (owner.runCount < 60) {
            ThreadPools.schedule(10000L, owner.sampleTask);
        }
    }
}
