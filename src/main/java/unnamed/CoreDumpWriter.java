/*
 * Runs a background thread that drains a queue of text reports. It encrypts each report with
 * AesCipher and writes it as a timestamped .dmp file in a folder on external storage. Producers
 * lock pendingDumps, append, and call startWriter. The thread exits once it finds the queue empty,
 * then clears its flags so a later startWriter can launch a fresh thread. Outside debug mode, the
 * folder is trimmed so that old dumps do not pile up.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 负责将排队的网络错误信息加密后写入本地 dump 文件
 *
 */
class CoreDumpWriter implements Runnable {
    /**
     * Shared with producer threads, so every access must hold this list's monitor.
     */
    List<String> pendingDumps = new ArrayList<String>(); // 待写入的 dump 内容队列
    private boolean running = false;
    /**
     * Set by the worker when it finds the queue empty; while it is true, startWriter starts no
     * thread.
     */
    private boolean queueDrained = false;
    private static volatile CoreDumpWriter instance;

    private CoreDumpWriter() {
    }

    /**
     * Double-checked locking on the volatile field creates at most one writer.
     */
    public static CoreDumpWriter getInstance() {
        if (instance == null) {
            synchronized (CoreDumpWriter.class) {
                if (instance == null) {
                    instance = new CoreDumpWriter();
                }
            }
        }
        return instance;
    }

    final synchronized void startWriter() {
        // Stops a second worker thread from starting while one is still running.
        if (!running && !queueDrained) {
            running = true;
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (!running) {
                    break;
                }
                // 取出一条待写入的 dump 内容
                String coreInfo = null;
                synchronized (pendingDumps) {
                    if (pendingDumps.isEmpty()) {
                        queueDrained = true;
                        coreInfo = null;
                    } else {
                        coreInfo = pendingDumps.get(0);
                        pendingDumps.remove(0);
                    }
                }

                if (coreInfo != null
                        && coreInfo != null
                        && !coreInfo.equals("")) {
                    // 写入目标文件
                    try {
                        // The millisecond timestamp in the name makes the file names sort
                        // chronologically, which the trimming below relies on.
                        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");

                        String coreFileName = new String("BrivoviaIMCoreDump_" + format.format(new Date()) + ".dmp");

                        String coreFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrivoviaIMCoreDump/";

                        File coreFile = new File(coreFilePath);
                        if (!coreFile.exists()) {
                            coreFile.mkdir();
                        } else {
                            if (!Logger.isDebug()) {
                                // 最多保留最近的 dump 文件，删除较早的
                                String[] list = coreFile.list(new DumpFileFilter(this));
                                // With 20 or more .dmp files, the sorted names are deleted from
                                // the oldest up to index length-20; for example, 25 files lose 6,
                                // leaving 19 before the new file brings the count to 20.
                                if (list != null && list.length >= 20) {
                                    Arrays.sort(list);
                                    for (int i = 0; i <= (list.length - 20); i++) {
                                        new File(coreFilePath + list[i]).delete();
                                    }
                                }
                            }
                        }
                        FileOutputStream fos = new FileOutputStream(coreFilePath + coreFileName);
                        // 用 AesCipher.encryptionKey 加密内容后写入
                        byte[] data = AesCipher.encryptAes(coreInfo.getBytes(), AesCipher.encryptionKey);
                        fos.write(data);
                        fos.close();
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
                if (queueDrained) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        running = false;
        queueDrained = false;
    }
}
