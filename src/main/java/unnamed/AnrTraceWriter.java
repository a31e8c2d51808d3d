/*
 * Runs on the monitor's executor. It writes one ANR stack to anr_trace.stacktrace in the app's ANR
 * trace directory, then raises the stored ANR stack count and saves it to preferences.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;

final class AnrTraceWriter implements Runnable {

    final AnrTraceListener listener;

    final String stack;

    AnrTraceWriter(AnrTraceListener listener, String stack) {
        this.listener = listener;
        this.stack = stack;
    }

    @Override
    public final void run() {
        File dir = AppUtils.getAnrTraceDir(BrivoViaClientApplication.getInstance());
        // If the directory is missing, nothing is written, but the count below still rises.
        if (dir.exists()) {
            LockedFileUtils.writeText(dir.getPath() + "/anr_trace.stacktrace", stack);
        }
        listener.monitor.anrStackNum++;
        SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_stack_num",
                listener.monitor.anrStackNum);
    }
}
