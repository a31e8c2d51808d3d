/*
 * Appends one log line to a per-process file under the external "log" directory, choosing
 * log_main, log_core or log_push by which process is running. Unmounted storage, a missing
 * directory or a failed file creation only logs a warning and drops the line. Write errors are
 * logged, and both streams are closed either way.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class FileLogTask implements Runnable {
    /**
     * 日志文件所在目录名称
     */
    private final String logDirName = "log";

    /**
     * 主进程的日志文件名
     */
    private final String mainLogFile = "log_main";
    /**
     * 核心进程的日志文件名
     */
    private final String coreLogFile = "log_core";
    /**
     * 其它进程的日志文件名
     */
    private final String pushLogFile = "log_push";

    private String content;

    public FileLogTask(String str) {
        content = str;
    }

    @Override
    public final void run() {
        if (!AppUtils.isSdCardMounted()) {
            Logger.warn("FileLoggerTask#writeLog2File SDCard not mount!");
            return;
        }
        File externalDir = AppUtils.getExternalDir(BrivoViaClientApplication.getInstance(), logDirName);
        if (externalDir == null) {
            Logger.warn("FileLoggerTask#writeLog2File can not create log dir, please check");
            return;
        }
        // The main check comes first; any process that is neither main nor core writes to
        // log_push.
        String str = ProcessChecker.getInstance().isMainProcess() ? mainLogFile : ProcessChecker.getInstance().isCoreProcess() ? coreLogFile : pushLogFile;
        File file = new File(externalDir.getAbsolutePath() + File.separator + str);
        // created stays false when createNewFile throws, so the return below also covers that
        // exception.
        boolean created = false;
        if (!file.exists()) {
            try {
                created = file.createNewFile();
            } catch (IOException e) {
                Logger.error(e);
            }
            if (!created) {
                Logger.warn("FileLoggerTask#writeLog2File can not create log file, please check");
                return;
            }
        }
        // Falls back to "\n" if the property is absent, so each entry still ends in a line break.
        String property = System.getProperty("line.separator");
        if (property == null) {
            property = "\n";
        }
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream = null;
        try {
            // true opens the file in append mode, keeping earlier entries.
            fileOutputStream = new FileOutputStream(file, true);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
            outputStreamWriter.write(content);
            outputStreamWriter.write(property);
            outputStreamWriter.flush();
            fileOutputStream.flush();
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            // Closes the writer before the underlying stream; the second close also covers the
            // case where the writer was never built.
            ToastUtil.closeQuietly(outputStreamWriter);
            ToastUtil.closeQuietly(fileOutputStream);
        }
    }
}
