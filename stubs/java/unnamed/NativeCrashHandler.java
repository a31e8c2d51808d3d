// Stand-in for the native crash handler (crash SDK with its native library), which can't be had:
// it installs no native handler and uploads nothing; it lists and removes the saved crash files.
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class NativeCrashHandler {

    public final Context context;

    public int uploadMode;

    public boolean limitEnabled;

    private int reportLimit;

    private int reportCount;

    public NativeCrashHandler(Context context) {
        this.context = context;
    }

    /**
     * No native handler runs here, so no stats are pending.
     */
    public void uploadPendingStats() {
    }

    /**
     * The limit is the number of reports allowed; an empty or unreadable value lifts it.
     */
    public void setReportLimit(String limit) {
        reportLimit = 0;
        try {
            reportLimit = Integer.parseInt(limit == null ? "" : limit.trim());
        } catch (NumberFormatException e) {
            Logger.warn(e);
        }
        limitEnabled = reportLimit > 0;
    }

    public boolean canUpload() {
        return reportCount < reportLimit;
    }

    /**
     * The files of the directory ending with one of the suffixes, newest name first; null when
     * the directory can't be read.
     */
    public File[] getSavedFiles(File dir, List suffixes) {
        if (dir == null) {
            return null;
        }
        File[] files = dir.listFiles(new SuffixFilenameFilter(this, suffixes));
        if (files != null) {
            Arrays.sort(files, new ReverseFileNameComparator(this));
        }
        return files;
    }

    /**
     * There is no crash server here: nothing is uploaded.
     */
    public boolean doReport(File[] files, int crashLogType) {
        return false;
    }

    public void handleCrashLogs(File[] files) {
        if (doReport(files, 0)) {
            reportCount++;
        }
        cleanCrashLogs(files);
    }

    public static void cleanCrashLogs(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.delete()) {
                Logger.warn("cannot delete " + file);
            }
        }
    }
}
