/*
 * Builds a plain-text memory snapshot for diagnostics. getMemoryReport appends, in order, the
 * current page path, system memory figures from ActivityManager, PSS and dirty figures for the
 * app's three named processes, device heap properties, and this runtime's own heap numbers.
 * getProcessMemoryReport finds the pids through getProcessIds and queries each one through
 * getProcessMemoryInfo. Heap properties come from running getprop once and are cached in
 * preferences, so later calls skip the subprocess. Exceptions are caught and logged at each stage,
 * so a failure yields a shorter report instead of propagating.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * 收集当前页面、系统内存、各进程内存以及虚拟机堆的信息
 */
public final class ProcessMemoryReporter {
    /**
     * 获取主进程、Core 进程和 Push 进程的 pid，出错时未找到的项为 -1（内存不足）或 -2（其他异常）
     */
    private static int[] getProcessIds() {
        final int ProcessLength = 3;
        // Slot 0 holds the main pid, 1 the core pid and 2 the push pid; a slot left at 0 means
        // that process name was not in the running list.
        int[] processes = new int[ProcessLength];

        try {
            ActivityManager activityManager = (ActivityManager) BrivoViaClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();

            int mainProcessFound = 0;
            int coreProcessFound = 0;
            int pushProcessFound = 0;
            // The loop stops as soon as all three names are seen; if one is absent, the whole list
            // is scanned. A null list throws here, and the handler below turns unfound slots into
            // -2.
            for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = pids.iterator(); iterator.hasNext();) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if ("cn.brivovia.gamemanager".equals(info.processName)) {
                    mainProcessFound = 1;
                    processes[0] = info.pid;
                } else if ("cn.brivovia.gamemanager:core".equals(info.processName)) {
                    coreProcessFound = 1;
                    processes[1] = info.pid;
                } else if ("cn.brivovia.gamemanager:push".equals(info.processName)) {
                    pushProcessFound = 1;
                    processes[2] = info.pid;
                }
                if (mainProcessFound == 1 && coreProcessFound == 1 && pushProcessFound == 1) {
                    break;
                }
            }
        } catch (OutOfMemoryError e) {
            // Only slots still at 0 get the error code, so pids already found before the failure
            // are kept.
            if (processes[0] == 0) processes[0] = -1;
            if (processes[1] == 0) processes[1] = -1;
            if (processes[2] == 0) processes[2] = -1;
        } catch (Exception e) {
            if (processes[0] == 0) processes[0] = -2;
            if (processes[1] == 0) processes[1] = -2;
            if (processes[2] == 0) processes[2] = -2;
        }

        return processes;
    }

    private static int[] getProcessMemoryInfo(int id) {
        int[] itemInfo = new int[3];
        // Ids of zero or below (not found, -1 or -2) skip the query, so the result stays all
        // zeros.
        if (id > 0) {
            ActivityManager activityManager = (ActivityManager) BrivoViaClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memInfoArr = activityManager.getProcessMemoryInfo(new int[] { id });
            if (memInfoArr.length > 0) {
                // Debug.MemoryInfo totals are in kilobytes.
                itemInfo[0] = memInfoArr[0].getTotalPss();
                itemInfo[1] = memInfoArr[0].getTotalSharedDirty();
                itemInfo[2] = memInfoArr[0].getTotalPrivateDirty();
            }
        }

        return itemInfo;
    }

    private static String getProcessMemoryReport() {
        StringBuilder sb = new StringBuilder();
        try {
            int[] pids = getProcessIds();

            // Because unresolved pids give zeros, a missing process still prints a line, such as
            // "Core process: Pss-0 SharedDirty-0 PrivateDirty-0".
            int[] itemInfo = getProcessMemoryInfo(pids[0]);
            sb.append("Foreground process: Pss-").append(itemInfo[0]).append(" SharedDirty-").append(itemInfo[1]).append(" PrivateDirty-").append(itemInfo[2]).append('\n');
            itemInfo = getProcessMemoryInfo(pids[1]);
            sb.append("Core process: Pss-").append(itemInfo[0]).append(" SharedDirty-").append(itemInfo[1]).append(" PrivateDirty-").append(itemInfo[2]).append('\n');
            itemInfo = getProcessMemoryInfo(pids[2]);
            sb.append("Push process: Pss-").append(itemInfo[0]).append(" SharedDirty-").append(itemInfo[1]).append(" PrivateDirty-").append(itemInfo[2]).append('\n');
        } catch (Exception e) {
            Logger.e(e);
        }

        return sb.toString();
    }

    /**
     * 虚拟机堆（Heap）大小
     */
    private static String getDeviceHeapInfo() {
        // A cached value is returned as is. The cache is written only when something matched, so
        // an empty result makes the next call run getprop again.
        String heapString = SettingsManager.getInstance().getPreferences().getString("prefs_device_heap", "");
        if (!TextUtils.isEmpty(heapString)) return heapString;

        StringBuilder heapInfo = new StringBuilder();
        String heapGrowthLimit = "dalvik.vm.heapgrowthlimit";
        String heapSize = "dalvik.vm.heapsize";
        String heapStartSize = "dalvik.vm.heapstartsize";
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            ProcessBuilder pb = new ProcessBuilder();
            pb.command("getprop");
            // Merging stderr into stdout lets the single reader drain all output, so the child
            // cannot block on a full error pipe.
            pb.redirectErrorStream(true);
            process = pb.start();

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String text;
            int lines = 0;
            while ((text = bufferedReader.readLine()) != null) {
                // The counter caps the kept lines at three. Output after that is still read but
                // ignored, which drains the stream before waitFor. Each kept line is stored whole,
                // followed by a comma, so three matches leave a trailing comma.
                if (lines < 3) {
                    if (text.contains(heapGrowthLimit)) {
                        heapInfo.append(text).append(",");
                        lines++;
                    }
                    if (text.contains(heapSize)) {
                        heapInfo.append(text).append(",");
                        lines++;
                    }
                    if (text.contains(heapStartSize)) {
                        heapInfo.append(text).append(",");
                        lines++;
                    }
                }
            }
            // waitFor runs only after the output has been read to the end.
            process.waitFor();
        } catch (Exception ex) {
            Logger.e(ex);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Logger.w(e);
            }

            // destroy runs in finally, so the child is released even when reading or waiting
            // throws.
            if (process != null) {
                process.destroy();
            }
        }

        if (heapInfo.length() > 0) {
            SettingsManager.getInstance().getPreferences().putString("prefs_device_heap", heapInfo.toString());
        }

        return heapInfo.toString();
    }

    /**
     * @return 当前页面、系统内存、各进程内存与虚拟机堆的报告
     */
    public static String getMemoryReport() {
        StringBuilder builder = new StringBuilder();
        try {
            StringBuilder pagePath = new StringBuilder();
            String currentPage = PageHistory.getInstance().getPagePath();
            // The page line is added only when a path is known; otherwise the report starts with
            // the system memory figures.
            if (!TextUtils.isEmpty(currentPage)) {
                pagePath.append("Page Path: ").append(currentPage).append('\n');
            }
            builder.append(pagePath.toString());

            // availMem and threshold are reported in bytes, unlike the kilobyte figures that
            // follow.
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) BrivoViaClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            StringBuilder memSummary = new StringBuilder();
            memSummary.append("Available RAM: ").append(memoryInfo.availMem).append('\n');
            memSummary.append("Threshold RAM: ").append(memoryInfo.threshold).append('\n');
            memSummary.append("IsLowMemory: ").append(memoryInfo.lowMemory).append('\n');
            builder.append(memSummary.toString());

            StringBuilder processActiveMem = new StringBuilder();
            String summaryString = getProcessMemoryReport();
            if (!TextUtils.isEmpty(summaryString)) {
                processActiveMem.append(summaryString);
            }
            builder.append(processActiveMem.toString());

            String deviceHeapInfo = getDeviceHeapInfo();
            // A newline is always appended, so an empty heap result leaves a blank line.
            builder.append(deviceHeapInfo).append('\n');

            long totalMemory = Runtime.getRuntime().totalMemory();
            long maxMemory = Runtime.getRuntime().maxMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            // Each value is divided by 1024 to give kilobytes. For example, a maxMemory of
            // 268435456 bytes prints as MaxHeap:262144. These figures describe only the process
            // that calls this method.
            String heapSummary = String.format("MaxHeap:%d,CurrentHeap:%d,FreeHeap:%d", new Object[] { maxMemory / 1024, totalMemory / 1024, freeMemory / 1024 });

            // The suffix names the process this report was produced in; if none of the three
            // checks match, no suffix is added.
            if (ProcessChecker.getInstance().isMainProcess()) {
                heapSummary += " (in ForeGround process)";
            } else if (ProcessChecker.getInstance().isCoreProcess()) {
                heapSummary += " (in Core process)";
            } else if (ProcessChecker.getInstance().isPushProcess()) {
                heapSummary += " (in Push process)";
            }
            builder.append(heapSummary).append('\n');
        } catch (Exception e) {
            Logger.e(e);
        }

        return builder.toString();
    }
}
