/*
 * Exits the app in two steps. exit records the start time, finishes the activity, sets exiting and
 * posts ExitTask to the main thread, which then calls doExit. doExit shuts down thread pools, stat
 * sending and the chat connection. It notifies the stat SDK in the main or core process, runs the
 * crash SDK exit, deletes the crash flag file, clears exiting and kills the process.
 */
package unnamed;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import cn.brivovia.im.biz.controller.ChatController;

import com.wa.base.wa.WaEntry;

public final class ExitHelper {

    static long exitTime;

    public static boolean exiting = false;


    private static Object lock = new Object();

    private static boolean exitStarted = false;


    public static void exit(Activity activity) {
        exitTime = System.currentTimeMillis();

        activity.finish();

        exiting = true;

        ThreadPools.postToMain(new ExitTask());
    }

    public static void doExit() {
        // The lock lets the teardown run once; any later call sees exitStarted and returns.
        synchronized (lock) {
            if (exitStarted) {
                return;
            }
            exitStarted = true;
        }
        ThreadPools.shutdown();
        StatSendThread.shutdown();
        ChatController.shutdownConnection();
        if (StatSwitch.getInstance().foreignEnabled && (ProcessChecker.getInstance().isMainProcess() || ProcessChecker.getInstance().isCoreProcess())) {
            WaEntry.handleMsg(4);
        }
        CrashSdkHelper.onExit();
        LockedFileUtils.deleteSilently(AppGlobals.crashDirPath + "crash_flag");
        exiting = false;
        if (Logger.isDebug()) {
            // Logs the milliseconds since exit(). If doExit runs without exit() having set
            // exitTime, that field is 0 and the logged value is the current epoch time.
            Log.i("exit", "\u9000\u51fa\u65f6\u95f4\u6d88\u8017" + (System.currentTimeMillis() - exitTime));
        }
        Process.killProcess(Process.myPid());
    }
}
