/*
 * Checks for a crash_flag file in the app's crash directory, sends a forced crash event if it is
 * there, and then deletes the flag. Before the check it fills in AppGlobals.appContext and
 * AppGlobals.crashDirPath, which the path below is built from.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;

final class CrashFlagCheckTask implements Runnable {
    final LauncherController controller;

    CrashFlagCheckTask(LauncherController launcherController) {
        this.controller = launcherController;
    }

    @Override
    public final void run() {
        AppGlobals.appContext = BrivoViaClientApplication.getInstance();
        // The crash directory path, with a trailing separator.
        AppGlobals.crashDirPath = AppGlobals.appContext.getFilesDir().getAbsolutePath() + File.separator + "crash" + File.separator;
        if (LockedFileUtils.fileExists(AppGlobals.crashDirPath + "crash_flag")) {
            WaStatReporter.report(
                    "forced",
                    StatEvent.create("crash")
            );
            ImStats.isEnabled();
        }
        // Deletion runs whether or not the flag was found, so the next start finds no flag unless
        // a new one has been written in the meantime.
        LockedFileUtils.deleteSilently(AppGlobals.crashDirPath + "crash_flag");
    }
}
