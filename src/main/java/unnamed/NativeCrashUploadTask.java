/*
 * Sends pending crash data in a fixed order: pending and crash stats first, then the report limit
 * from native_error_report_limit, then ANR trace and jank-point stacktraces as types 2 and 3, and
 * last the crash logs via handleCrashLogs. The limit is set before any file goes out, so canUpload
 * already applies it.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;

/**
 * Reports the crash files saved by {@link NativeCrashHandler}.
 */
public final class NativeCrashUploadTask implements Runnable {
    final NativeCrashHandler owner;
    
    public NativeCrashUploadTask(NativeCrashHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.uploadPendingStats();
        CrashSdkHelper.reportCrashStats();
        
        final String crashUploadLimit = FlexConfig.getString("native_error_report_limit");
        owner.setReportLimit(crashUploadLimit);
        
        reportFiles(owner.getSavedFiles(AppUtils.getAnrTraceDir(owner.context), Arrays.asList(".stacktrace")), 2);
        reportFiles(owner.getSavedFiles(AppUtils.getJankPointDir(owner.context), Arrays.asList(".stacktrace")), 3);
        
        final File[] savedFiles = owner.getSavedFiles(AppUtils.getCrashLogDir(owner.context), Arrays.asList(".log.gz", ".log.gz.stat"));
        // With limitEnabled false the limit check is skipped. Crash logs are not cleaned in this
        // method.
        if (savedFiles != null && savedFiles.length > 0 && (owner.limitEnabled ? owner.canUpload() : true)) {
            owner.handleCrashLogs(savedFiles);
        }
    }

    /**
     * The files are cleaned after the attempt whether it was allowed, made or failed, so a file
     * held back by the limit is not retried.
     */
    private void reportFiles(File[] files, int crashLogType) {
        if (files != null && files.length > 0) {
            boolean uploaded = false;
            if (owner.limitEnabled ? owner.canUpload() : true) {
                uploaded = owner.doReport(files, crashLogType);
            }
            NativeCrashHandler.cleanCrashLogs(files);
            if (uploaded && crashLogType == 0) {
                StatManager.getInstance().recordAndFlush("jnibreakdown```");
            }
        }
    }
}
