/*
 * Works out which of the app's processes this one is by finding the entry in the running-process
 * list whose pid equals this process's pid. The result is cached as a type code in a lazily built
 * singleton: 1 for jiuyou.gx, 2 for :core, 3 for :push, 4 for :octopus. The is...Process checks
 * and getProcessName read that code. getCoreProcessPid does not use the cache and looks the
 * process list up again on each call.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.List;

public class ProcessChecker {
    /**
     * Volatile makes the double-checked locking in getInstance sound: a thread that reads a
     * non-null value also sees the object's fields fully written.
     */
    private static volatile ProcessChecker instance = null;
    /**
     * -1 means not identified; it stays -1 when the list is null or no entry matches both name and
     * pid.
     */
    private int processType = -1;
    /**
     * Empty until getProcessName fills it from processType.
     */
    private String processName = "";

    /**
     * @return 单例，首次创建时识别当前进程类型
     */
    public static ProcessChecker getInstance() {
        if (instance == null) {
            synchronized (ProcessChecker.class) {
                if (instance == null) {
                    // Built in a local and stored in the static field only after processType is
                    // set, so no other thread can get an instance whose type is still being worked
                    // out.
                    ProcessChecker instance = new ProcessChecker();
                    if (instance.processType == -1) {
                        List<RunningAppProcessInfo> runningAppProcesses =
                                ((ActivityManager)BrivoViaClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                        if (runningAppProcesses != null) {
                            // The loop stops at the first entry whose name matches and whose pid
                            // is this process's pid. An entry with a known name but another pid is
                            // skipped, and the search goes on.
                            for (RunningAppProcessInfo info : runningAppProcesses) {
                                if (info.processName.equals("jiuyou.gx")) {
                                    if (info.pid == Process.myPid()) {
                                        instance.processType = 1;
                                        break;
                                    }
                                } else if (info.processName.equals("jiuyou.gx:core")) {
                                    if (info.pid == Process.myPid()) {
                                        instance.processType = 2;
                                        break;
                                    }
                                } else if (info.processName.equals("jiuyou.gx:push")) {
                                    if (info.pid == Process.myPid()) {
                                        instance.processType = 3;
                                        break;
                                    }
                                }  else if (info.processName.equals("jiuyou.gx:octopus")) {
                                    if (info.pid == Process.myPid()) {
                                        instance.processType = 4;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // When the system returns no process list, a stat key is recorded and
                            // the type stays -1.
                            StatManager.getInstance().recordStatKey("process_infos_null```");
                        }
                    }
                    ProcessChecker.instance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * @return true 当前进程为ui进程
     */
    public final boolean isMainProcess() {
        return this.processType == 1;
    }

    /**
     * @return true 当前进程为core进程
     */
    public final boolean isCoreProcess() {
        return this.processType == 2;
    }

    /**
     * @return true 当前进程为push进程
     */
    public final boolean isPushProcess() {
        return this.processType == 3;
    }

    /**
     * @return 获取进程名称
     */
    public final String getProcessName() {
        // Filled once per instance; for type -1 the name stays empty, so the check runs again on
        // every call and "" is returned.
        if (TextUtils.isEmpty(processName)) {
            if (isMainProcess()) {
                processName = "jiuyou.gx";
            } else if (isCoreProcess()) {
                processName = "jiuyou.gx:core";
            } else if (isPushProcess()) {
                processName = "jiuyou.gx:push";
            } else if (processType == 4) {
                processName = "jiuyou.gx:octopus";
            }
        }
        return processName;
    }

    /**
     * Returns the pid of the first running entry named jiuyou.gx:core, or -1 when the list is null
     * or no such process is running.
     */
    public static int getCoreProcessPid() {
        List<RunningAppProcessInfo> runningAppProcesses =
            ((ActivityManager)BrivoViaClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            StatManager.getInstance().recordStatKey("process_infos_null```");
            return -1;
        }
        for (RunningAppProcessInfo info : runningAppProcesses) {
            if (info.processName.equals("jiuyou.gx:core")) {
                return info.pid;
            }
        }
        return -1;
    }
}
