/*
 * Downloads one URL into a local file, with all task control running on this HandlerThread's
 * looper. Public calls post numbered messages to TaskHandler, which dispatches to startDownload,
 * tryDownload, closeTask and the rest, so most task state is changed on that one thread.
 * startDownload restores or creates the ".dat" progress record, opens the target file and builds a
 * SegmentManager. tryDownload then probes the server. A 200 reply hands the connection to one
 * StreamToFileTask; a 206 reply starts up to three DownloadRunner workers on the shared executor.
 * Workers fill SegmentPool chunks, and a self-reposting write message drains them into the file,
 * updates progress, saves the record and finally checks the tail CRC. createTask must come first,
 * because every other call posts through the handler it builds.
 */
package cn.uc.downloadlib.logic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.uc.downloadlib.util.ClientStat;
import cn.uc.downloadlib.util.DownloadEnvironment;
import cn.uc.downloadlib.util.FileUtil;
import cn.uc.downloadlib.util.Logger;
import cn.uc.downloadlib.util.SpeedMeter;
import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParamExtra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class DownloadTask extends HandlerThread {
    /**
     * NEW_TASK or CONTINUE_TASK, set in startDownload. For CONTINUE_TASK an unexpected probe
     * status fails at once instead of falling back from HEAD to GET.
     */
    private Constant.CreateTaskMode createMode;
    String filePath;
    private String url;
    private long createTime;
    /**
     * Built in createTask and set to null by the release message; every post method dereferences
     * it.
     */
    TaskHandler handler;
    /**
     * Failure of the current run; startDownload clears it and onDownloadError fills it.
     */
    private Throwable error;
    /**
     * DownloadRunner list for the current attempt. Message 8 compares its size with
     * finishedThreads, and closeTask stops and empties it.
     */
    private ArrayList runners;

    /**
     * Buffers filled by the readers and drained by writeChunks; a fresh pool is made on every
     * start.
     */
    private SegmentPool chunkCache;
    private RandomAccessFile file;

    private StorageChecker storageChecker;
    ClientStat reporter;
    private int retryCount;
    SegmentManager segmentManager;
    private long startTime;
    /**
     * 0 idle or reset, 1 running (isRunning), 2 completed, 3 failed, 4 stopped (isStopped).
     */
    private int status;
    /**
     * Progress bytes. updateProgress and onDownloadComplete resync it to segmentManager's count,
     * so it can drift only between resyncs.
     */
    private long downloadBytes;
    long fileSize;
    /**
     * Bytes received since the current start; startDownload zeroes it.
     */
    private volatile long recvBytes;
    private ProgressListener progressListener;
    private long lastProgressTime;
    private String userAgent;
    private String[] contentTypeBlacklist;
    private List serverResources;
    private long currentSpeed;
    /**
     * Caller-side state: 1 after startTask, 4 after stopTask. It differs from status and drives
     * isStarted and fillTaskInfo.
     */
    private int taskState;
    private int netType;
    /**
     * Zero means no open stat record. startDownload opens one and reportStat finishes it and sets
     * it back to zero, so a hijack restart keeps appending to the same record.
     */
    long statId;
    private Map statData;
    /**
     * Time of the last progress-record save, used to throttle saves to one per 500 ms.
     */
    private long lastCfgSaveTime;
    private DownloadCfgFile cfgFile;
    private String cfgFilePath;
    /**
     * Accumulated download time in whole seconds, restored from and saved to the progress record.
     */
    private long totalDuration;
    private SpeedMeter speedMeter;
    TaskParamExtra taskExtra;

    /**
     * Source kind. RES_TYPE_HTTPS skips the size, head-MD5 and tail-CRC checks and disables
     * onHijackError.
     */
    Constant.ResourceType resourceType;
    /**
     * Address parsed from url at each start; retries, resets and hijack handling return currentUrl
     * to it.
     */
    private URL originUrl;
    private int errorCode;
    boolean firstByte;
    /**
     * -1 until a check fails: 0 size mismatch, 1 head MD5 mismatch, 2 tail CRC mismatch.
     * onHijackError reports it.
     */
    int detectStatus;
    /**
     * sizeChecked and md5Checked make each check run at most once per start; startDownload clears
     * both.
     */
    boolean sizeChecked;
    boolean md5Checked;
    /**
     * Chooses the probe request: true sends HEAD with a small Range, false sends the plain GET
     * from configureConnection.
     */
    boolean useHeadRequest;

    private URL hijackUrl;
    /**
     * Address used by the next connection. Redirects, retries and resource switches rewrite it,
     * and the workers share it.
     */
    private URL currentUrl;
    /**
     * HTTP status copied from a failing worker before it posts message 8, so onDownloadError can
     * report it.
     */
    int statusCode;
    /**
     * Count of workers that gave up with an error in this attempt; reset by startDownload.
     */
    private int finishedThreads;


    public DownloadTask(String url, String filePath, TaskParamExtra extra, ProgressListener listener) {
        super("cn.uc.downloadlib.logic.DownloadTask");
        recvBytes = 0L;
        netType = -1;
        status = 0;
        taskState = 0;
        errorCode = 0;
        // Fresh trackers for a new task; resumed values come later from the progress record in
        // startDownload.
        speedMeter = new SpeedMeter(120, 50);
        firstByte = true;
        detectStatus = -1;
        sizeChecked = false;
        md5Checked = false;
        useHeadRequest = true;

        reporter = ClientStat.getInstance();
        statId = 0L;
        statData = null;
        userAgent = "BrivoViaClient/android";
        // Entries are matched as lowercase substrings of Content-Type, so "text" also rejects
        // "text/html".
        contentTypeBlacklist = new String[]{"application/javascript", "application/x-javascript", "image", "text", "audio", "video"};

        serverResources = new ArrayList();
        // -1 means the size is not yet known; tryDownload sets it from the probe response.
        fileSize = -1L;
        totalDuration = 0L;
        progressListener = null;
        taskExtra = extra;
        this.url = url;
        this.filePath = filePath;
        resourceType = Constant.ResourceType.RES_TYPE_ORIGINAL;
    }

    /**
     * Runs on the task thread from message 5 (bytes written) and message 6 (bytes reported by a
     * stream). It counts bytes, then applies two throttles. Example with lastCfgSaveTime 0 and
     * calls at t=0, 300 and 600 ms: the record is saved at 0 and 600. Stats are refreshed at most
     * once per 1000 ms.
     */
    public final void updateProgress(int bytesRead) {
        recvBytes += (long) bytesRead;
        downloadBytes += (long) bytesRead;
        speedMeter.addBytes(bytesRead);

        long currentTime = System.currentTimeMillis();
        if (cfgFile != null && currentTime - lastCfgSaveTime >= 500L) {
            // The request offset and the in-flight segments are copied before saving, so a restart
            // resumes from the saved position.
            cfgFile.lastRequestRangeOffset = segmentManager.getRequestOffset();
            cfgFile.downloadingSegments = segmentManager.getDownloadingSegments();

            cfgFile.saveCfgData();
            Logger.i("saveCfgData mCfgFile=%s", cfgFile.toString());

            lastCfgSaveTime = currentTime;
        }

        if (currentTime - lastProgressTime >= 1000L) {
            reporter.put(statId, "DownloadBytes", downloadBytes, false);
            reporter.put(statId, "RecvBytes", recvBytes, false);


            // Resyncing here keeps a miscount from lasting longer than one second.
            long statSegmentBytes = segmentManager.getDownloadedBytes();
            if (downloadBytes != statSegmentBytes) {
                downloadBytes = statSegmentBytes;
            }

            currentSpeed = speedMeter.getCurrentSpeed();
            lastProgressTime = currentTime;

            if (progressListener != null && isRunning()) ;
        }
    }

    /**
     * Only non-HTTPS sources are handled; for HTTPS the call does nothing. The hijacked address is
     * recorded, currentUrl goes back to the origin, and an HTTPS resource is tried from scratch if
     * one is listed.
     */
    private void onHijackError() {
        if (resourceType != Constant.ResourceType.RES_TYPE_HTTPS) {
            Logger.i("onHijackError mDetectStatus:" + this.detectStatus + ", mHijackUrl:" + this.currentUrl);
            hijackUrl = currentUrl;
            currentUrl = originUrl;
            reporter.put(statId, "HijackError", detectStatus, false);
            reporter.put(statId, "HijackUrl", hijackUrl.toString());

            // Restart the download over the HTTPS resource if one is available
            ServerResourceParam res = findResource(Constant.ResourceType.RES_TYPE_HTTPS);
            if (res != null && FileUtil.isUrlUsable(res.mUrl)) {
                if (segmentManager != null) {
                    // Reset so the HTTPS download starts at byte 0 instead of reusing bytes from
                    // the hijacked source.
                    segmentManager.reset();
                }
                // Status 0 before closeTask keeps closeTask from flushing buffered chunks, and
                // lets startDownload pass its isRunning guard.
                status = 0;
                closeTask();

                url = res.mUrl;
                resourceType = Constant.ResourceType.RES_TYPE_HTTPS;
                startDownload();
            } else {
                // With no usable HTTPS resource the task fails with code 313, and the detect
                // status goes into the message.
                onDownloadError(new DownloadException(313, "hijack-status:" + detectStatus), 0);
            }
        }
    }

    private void onError(Throwable e) {
        onDownloadError(e, 0);
    }

    /**
     * Acts only while running, so it ends a run once: status becomes 3, workers and files are
     * closed and the stat record is finished.
     */
    private void onDownloadError(Throwable e, int httpStatus) {
        Logger.i("onDownloadError");
        if (isRunning()) {
            reporter.put(statId, "HttpResponseCode", httpStatus, false);
            int errCode = -1;
            if (e instanceof DownloadException) {
                errCode = ((DownloadException) e).getCode();
                reporter.put(statId, "ErrorCode", errCode, false);
                // Of the DownloadException codes, only 308 and 306 also record their message text.
                if (errCode == 308 || errCode == 306) {
                    reporter.put(statId, "ErrorMsg", e.getMessage());
                }
            } else {
                reporter.put(statId, "ErrorCode", -1L, false);
                if (e != null) {
                    reporter.put(statId, "ErrorMsg", e.getMessage());
                }
            }

            errorCode = errCode;
            // Set before closeTask, so buffered chunks are not flushed; closeTask flushes only a
            // stopped task.
            status = 3;

            closeTask();
            reportStat();
            // The first failure of a run is kept, and a later one replaces it only when its text
            // differs.
            if (error == null) {
                error = e;
            } else {
                String errorMsg = error.toString();
                String currentMsg = e != null ? e.toString() : "";
                if (errorMsg != null && !errorMsg.equals(currentMsg)) {
                    error = e;
                }
            }
        }
    }

    /**
     * Starts the thread if needed. getLooper waits until the looper exists, so the handler is
     * bound to this thread before message 1 is sent.
     */
    public final synchronized void createTask() {
        Logger.i("createTask.");
        if (!super.isAlive()) {
            super.start();
        }
        handler = new TaskHandler(getLooper());
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Message 2 quits the looper and drops the handler, so no other task method may be called
     * afterwards.
     */
    public final synchronized void releaseTask() {
        Logger.i("releaseTask.");
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * taskState becomes 1 right away, though the start itself runs later on the task thread.
     */
    public final synchronized void startTask() {
        Logger.i("startTask.");
        if (!super.isAlive()) {
            super.start();
        }

        Message msg = Message.obtain();
        msg.what = 3;
        handler.sendMessage(msg);
        taskState = 1;
    }

    /**
     * Message 4 takes effect only if the task is running at that moment; taskState becomes 4
     * regardless.
     */
    public final synchronized void stopTask() {
        Logger.i("stopTask.");
        Message msg = Message.obtain();
        msg.what = 4;
        handler.sendMessage(msg);
        taskState = 4;
    }

    /**
     * Message 9 resets a non-idle task and deletes both its data file and its progress record.
     */
    public final synchronized void resetTask() {
        Message msg = Message.obtain();
        msg.what = 9;
        handler.sendMessage(msg);
    }

    /**
     * Adds a resource unless an entry with an equal mUrl is already listed; entries with a null
     * mUrl never count as equal. Returns true only when added, false for null or duplicate input.
     */
    public final synchronized boolean addResource(ServerResourceParam res) {
        if (res == null) {
            return false;
        } else {
            Iterator iteResource = serverResources.iterator();

            ServerResourceParam existRes;
            do {
                if (!iteResource.hasNext()) {
                    serverResources.add(res);
                    return true;
                }

                existRes = (ServerResourceParam) iteResource.next();
            }
            while (existRes.mUrl == null || !existRes.mUrl.equals(res.mUrl));

            return false;
        }
    }

    public final synchronized void removeResources(Constant.ResourceType resType) {
        // Keeps every resource whose type differs, and rewrites the list only when at least one
        // was dropped.
        ArrayList validResources = new ArrayList();
        Iterator iteResource = serverResources.iterator();

        while (true) {
            ServerResourceParam res;
            while (iteResource.hasNext()) {
                res = (ServerResourceParam) iteResource.next();
                if (res.mResType != resType) {
                    validResources.add(res);

                }
            }

            if (validResources.size() != serverResources.size()) {
                serverResources.clear();
                serverResources.addAll(validResources);
            }

            return;
        }
    }

    /**
     * Returns the first listed resource of the type, or null. It shares the object lock with
     * addResource and removeResources.
     */
    private synchronized ServerResourceParam findResource(Constant.ResourceType resType) {
        Iterator iteResource = serverResources.iterator();

        ServerResourceParam res;
        do {
            if (!iteResource.hasNext()) {
                return null;
            }

            res = (ServerResourceParam) iteResource.next();

        }
        while (res.mResType != resType);

        return res;
    }

    private void scheduleWrite() {
        Message msg = Message.obtain();
        // Message 5 is the write loop; its handler reposts it until the file is finished or a
        // write fails.
        msg.what = 5;
        handler.sendMessage(msg);
    }

    void scheduleTryDownload(long delayMillis) {
        Message msg = Message.obtain();
        // Message 10 re-runs tryDownload; stopping the task removes any that are still pending.
        msg.what = 10;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    // Posts a received byte count to the task thread.
    void sendProgress(int bytes) {
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = bytes;
        handler.sendMessage(msg);
    }

    // Posts the completion notice to the task thread.
    void sendComplete() {
        Message msg = Message.obtain();
        msg.what = 7;
        handler.sendMessage(msg);
    }

    // Posts a download thread's error to the task thread.
    void onException(Throwable e) {
        Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = e;
        handler.sendMessage(msg);
    }

    // The single-thread stream keeps storing data only while the task is downloading.
    boolean isLocatingSegment() {
        return isRunning();
    }

    // Hijack checks for the single-thread stream, as readData makes them for ranges: the reported file size and the MD5 of the head.
    boolean checkSegmentMd5(long start, long end, byte[] data) {
        // Unlike readData, the flag is set before comparing, so a failed size check is not
        // repeated on later buffers.
        if (!sizeChecked) {
            sizeChecked = true;
            if (resourceType != Constant.ResourceType.RES_TYPE_HTTPS && taskExtra != null && taskExtra.fileSize > 0L && taskExtra.fileSize != fileSize) {
                Logger.i("Download#hijack - *** hijack check size not passed - size:%d local size:%d", taskExtra.fileSize, fileSize);
                detectStatus = 0;
                return false;
            }
        }

        if (!md5Checked && resourceType != Constant.ResourceType.RES_TYPE_HTTPS && taskExtra != null && start == 0L) {
            // Example: hashSize 4 gives checkSize 4096. Only a buffer that starts at offset 0 and
            // holds at least 4096 bytes is digested.
            int checkSize = taskExtra.hashSize * 1024;
            if (taskExtra.hashSize > 0 && !TextUtils.isEmpty(taskExtra.headMd5) && !"0".equals(taskExtra.headMd5) && checkSize <= data.length) {
                String localMd5 = DownloadEnvironment.headDigest(data, 0, checkSize);
                if (!taskExtra.headMd5.equals(localMd5)) {
                    Logger.i("Download#hijack - *** [StreamToFileTask] hijack check md5 not passed - md5:%s local md5:%s", taskExtra.headMd5, localMd5);
                    detectStatus = 1;
                    return false;
                }
            }
            // Set even when the expected MD5 is absent or the buffer is too short, so the head is
            // examined at most once.
            md5Checked = true;
        }
        return true;
    }

    // The stream's data failed a check: a running task goes on to the hijack handling.
    void onSegmentNotFound() {
        if (isRunning()) {
            Message msg = Message.obtain();
            msg.what = 11;
            handler.sendMessage(msg);
        }
    }

    // Starts the next attempt from the original address, with or without the HEAD probe.
    void resetDownloadSource(boolean headRequest) {
        useHeadRequest = headRequest;
        currentUrl = originUrl;
    }

    private void startDownload() {
        Logger.i("handleStartTask, url=%s, filePath=%s", this.url, this.filePath);
        // A second start while running is ignored.
        if (isRunning()) {
            return;
        }

        try {
            status = 1;
            // An open stat record survives a hijack restart; only the first start, or one after
            // reportStat, opens a new record.
            if (statId == 0L) {
                statData = null;
                statId = ClientStat.createStatId();
                reporter.start(statId);
            }

            if (taskExtra != null) {
                reporter.put(statId, "GameId", taskExtra.gameId, false);
                reporter.put(statId, "DownloadId", taskExtra.downloadId, false);
                reporter.put(statId, "ContentType", taskExtra.contentType, false);
            }

            reporter.put(statId, "Url", url);
            reporter.put(statId, "Status", status, false);

            // MalformedURLException is an IOException, so a bad url ends in the catch below as
            // error 306.
            originUrl = new URL(url);
            currentUrl = originUrl;
            // Only these two spellings mark the task as HTTPS for the hijack checks.
            if (url.startsWith("https://") || url.startsWith("HTTPS://")) {
                resourceType = Constant.ResourceType.RES_TYPE_HTTPS;
            }

            boolean tmpfileExists = true;
            error = null;
            if (cfgFile != null) {
                tmpfileExists = true;
            } else {
                // The progress record sits beside the data file with ".dat" appended; closeTask
                // set cfgFile to null, so it is normally reloaded here.
                cfgFilePath = filePath + ".dat";
                File oldFile = new File(filePath);
                File newCfgFile = new File(cfgFilePath);

                boolean downloadFileExists = false;
                // A saved record is reused only if the data file also exists; a record without its
                // data file is deleted so stale progress is not applied.
                if (oldFile.exists() && oldFile.isFile()) {
                    downloadFileExists = true;
                    if (newCfgFile.exists() && newCfgFile.isFile()) {
                        cfgFile = DownloadCfgFile.loadDownloadCfgFile(cfgFilePath);
                        if (cfgFile != null) {
                            cfgFile.loadCfgData();
                        } else {
                            newCfgFile.delete();
                        }
                    }
                } else {

                    if (newCfgFile.exists() && newCfgFile.isFile()) {
                        newCfgFile.delete();
                    }
                }

                if (cfgFile == null) {
                    cfgFile = DownloadCfgFile.newDownloadCfgFile(cfgFilePath);

                    if (cfgFile != null && downloadFileExists) {
                        // With a data file but no usable ".dat" record, progress is recovered from
                        // a ".cfg" record if one exists.
                        String ucdownloaderFilePath = filePath + ".cfg";
                        if (cfgFile.tryRecoverFromOldCfg(ucdownloaderFilePath)) {
                            Logger.i("tryRecoverFromOldCfg mCfgFile=%s", cfgFile.toString());
                        }
                    }

                    createMode = Constant.CreateTaskMode.NEW_TASK;
                } else {
                    createMode = Constant.CreateTaskMode.CONTINUE_TASK;
                }

                reporter.put(statId, "InitType", createMode.ordinal(), false);
                // With no record object the download still runs, but progress is not persisted;
                // InitCfgFile is then reported as 0.
                if (cfgFile == null) {
                    tmpfileExists = false;
                    reporter.put(statId, "CreateTime", createTime, false);
                } else {
                    if (cfgFile.extraInfo != null) {
                        TaskParamExtra fileExtra = cfgFile.extraInfo;
                        TaskParamExtra extra = taskExtra;
                        // The saved extras must match the current ones in gameId, downloadId,
                        // headMd5 and tailCrc. A null saved headMd5 or tailCrc counts as a
                        // mismatch.
                        boolean extraCheck = fileExtra != null && extra != null ? fileExtra.gameId == extra.gameId && fileExtra.downloadId == extra.downloadId && (fileExtra.headMd5 != null && fileExtra.headMd5.equals(extra.headMd5)) && fileExtra.tailCrc != null && fileExtra.tailCrc.equals(extra.tailCrc) : false;

                        if (!extraCheck) {
                            // On a mismatch the saved progress is discarded, so bytes of a
                            // different file are never resumed.
                            cfgFile.reset();
                            cfgFile.extraInfo = taskExtra;
                        }
                    } else {
                        cfgFile.extraInfo = taskExtra;
                    }

                    reporter.put(statId, "CreateTime", cfgFile.createTime, false);
                    cfgFile.url = url;

                    Logger.i("initConfigFile mCfgFile=%s", cfgFile.toString());
                }
            }

            reporter.put(statId, "InitCfgFile", tmpfileExists ? 1 : 0, false);
            if (chunkCache != null) {
                chunkCache = null;
            }

            chunkCache = new SegmentPool();
            // The directory is the path up to and including the last "/"; a missing one is created
            // or the start fails as an IOException.
            File downloadPathFile = new File(filePath.substring(0, filePath.lastIndexOf("/") + 1));
            if (!downloadPathFile.exists() && !downloadPathFile.mkdirs()) {
                throw new IOException("create download dir fail");
            }

            // Mode "rw" creates a missing file and leaves existing bytes, which resuming needs.
            file = new RandomAccessFile(filePath, "rw");
            storageChecker = new StorageChecker();


            if (segmentManager != null) {
                segmentManager = null;
            }

            // 262144 is also the divisor startMultiThread uses to choose how many workers to run.
            segmentManager = new SegmentManager(262144);
            if (cfgFile != null) {
                segmentManager.setFileLength(cfgFile.filesize);
                segmentManager.setRequestOffset(cfgFile.lastRequestRangeOffset);
                segmentManager.setDownloadingSegments(cfgFile.downloadingSegments);
                totalDuration = cfgFile.downloadDuration;
            }

            // A record that already covers the whole file completes without any network request.
            if (segmentManager.isFinished()) {
                onDownloadComplete();
                return;
            }

            // Per-start counters are reset here, so the retry budget and the hijack checks start
            // fresh on each start.
            downloadBytes = segmentManager.getDownloadedBytes();
            recvBytes = 0;
            speedMeter.reset();
            useHeadRequest = true;
            finishedThreads = 0;
            retryCount = 0;
            sizeChecked = false;
            md5Checked = false;
            startTime = System.currentTimeMillis();

            // Any exception before the probe fails the start: IOException as 306, anything else as
            // status -100.
            tryDownload();
        } catch (Exception e) {
            if (e instanceof IOException) {
                onError(new DownloadException(306, e));
            } else {
                onDownloadError(e, -100);
            }
        }

    }

    // Schedules another attempt with a growing delay; later attempts fall back to the original or a TIANLEI URL.
    private boolean tryRetry() {
        // Only startDownload resets the counter, so the five retries cover the whole start.
        // Example: retry 1 waits 1000 ms on the same address; retries 2 and 3 wait 2000 and 3000
        // ms on the origin; retries 4 and 5 wait 4000 and 5000 ms on a usable TIANLEI resource if
        // one is listed. A sixth failure returns false.
        ++retryCount;
        if (retryCount <= 5) {
            reporter.put(statId, "RetryTimes", 1L, true);
            Logger.i("Download#DownloadTask - retry called mCurRetryCount:" + retryCount);
            int sleepMillis = Math.min(5000, retryCount * 1000);

            if (retryCount != 1) {
                if (retryCount <= 3) {
                    currentUrl = originUrl;
                } else if (retryCount > 3) {
                    ServerResourceParam res = findResource(Constant.ResourceType.RES_TYPE_TIANLEI);
                    if (res != null && FileUtil.isUrlUsable(res.mUrl)) {
                        try {
                            URL serverUrl = new URL(res.mUrl);
                            reporter.put(statId, "UCDNSIP", serverUrl.getHost());

                            resourceType = Constant.ResourceType.RES_TYPE_TIANLEI;
                            currentUrl = serverUrl;
                        } catch (MalformedURLException e) {

                        }
                    }
                }
            }


            scheduleTryDownload((long) sleepMillis);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Probes the current address up to five times within one call, opening a new connection each
     * time. The status decides the mode: 200 means one stream, 206 means ranged workers. 202, 204
     * and 205 switch to GET, redirects move currentUrl, and anything else fails unless a HEAD
     * probe of a new task can fall back to GET.
     */
    private void tryDownload() {

        Logger.i("tryDownload");
        if (isRunning()) {
            DownloadRunner runner = new DownloadRunner();

            try {
                Logger.i("Download#DownloadTask - tryDownloadHttpHead called");
                for (int i = 0; i < 5; ++i) {

                    runner.connection = (HttpURLConnection) currentUrl.openConnection();
                    reporter.put(statId, "ConnectCount", 1L, true);

                    // When a TIANLEI resource is addressed by IP, the origin host goes in the Host
                    // header so the server can pick the site.
                    if (resourceType == Constant.ResourceType.RES_TYPE_TIANLEI && FileUtil.isIpHost(currentUrl.getHost())) {
                        runner.connection.setRequestProperty("Host", originUrl.getHost());
                    }

                    if (useHeadRequest) {
                        HttpURLConnection conn = runner.connection;
                        conn.setInstanceFollowRedirects(false);
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(30000);
                        conn.setRequestProperty("Connection", "Keep-Alive");

                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.setRequestProperty("User-Agent", userAgent);

                        conn.setRequestMethod("HEAD");
                        // The small Range makes a server that supports ranges answer 206 with the
                        // total size in Content-Range.
                        runner.connection.setRequestProperty("Range", "bytes=0-127");
                    } else {
                        runner.configureConnection(runner.connection);
                    }

                    runner.statusCode = runner.connection.getResponseCode();
                    Logger.i("Download#DownloadTask - tryDownloadHttpHead called responseCode:" + runner.statusCode);

                    String mStrHeaderLocation;
                    switch (runner.statusCode) {
                        // A full-body reply means ranges are not used, so the segment state and
                        // downloadBytes restart from zero and one StreamToFileTask receives the
                        // open connection.
                        case HttpURLConnection.HTTP_OK:
                            mStrHeaderLocation = runner.connection.getContentType();
                            if (!runner.isContentTypeAllowed(mStrHeaderLocation)) {
                                throw new DownloadException(302, "wrong content type");
                            } else {
                                // getContentLength gives -1 when the server sends no length, and
                                // that value becomes fileSize.
                                long contentlength = runner.connection.getContentLength();
                                fileSize = contentlength;
                                if (cfgFile != null) {
                                    cfgFile.filesize = fileSize;
                                }

                                reporter.put(statId, "Filesize", fileSize, false);
                                reporter.put(statId, "GetFilesizeDuration", reporter.elapsed(statId), false);


                                // A saved length that differs from the server's fails with 309, so
                                // mismatched content is not merged into existing bytes.
                                if (segmentManager.getFileLength() != 0L && segmentManager.getFileLength() != fileSize) {
                                    throw new DownloadException(309, "saved file length is not match with content length");
                                } else {

                                    segmentManager.reset();
                                    segmentManager.setFileLength(fileSize);
                                    Logger.i("Download#DownloadTask - singleThreadDownload called");

                                    downloadBytes = 0;
                                    if (runners == null) {
                                        runners = new ArrayList(1);
                                    } else {
                                        runners.clear();
                                    }


                                    StreamToFileTask sTask = new StreamToFileTask(runner);
                                    runner.future = DownloadEnvironment.getExecutor().submit(sTask);
                                    runners.add(runner);
                                    return;
                                }
                            }
                        // These replies carry no size, so the loop probes again with a plain GET.
                        case HttpURLConnection.HTTP_ACCEPTED:
                        case HttpURLConnection.HTTP_NO_CONTENT:
                        case HttpURLConnection.HTTP_RESET:
                            useHeadRequest = false;
                            break;
                        // The total comes from Content-Range. Unlike the 200 case, the segment
                        // state is kept, so written ranges are resumed.
                        case HttpURLConnection.HTTP_PARTIAL:
                            mStrHeaderLocation = runner.connection.getContentType();
                            if (!runner.isContentTypeAllowed(mStrHeaderLocation)) {
                                throw new DownloadException(302, "wrong content type");
                            } else {
                                long rangeTotal = runner.getRangeTotal();
                                fileSize = rangeTotal;
                                if (cfgFile != null) {
                                    cfgFile.filesize = rangeTotal;
                                }

                                reporter.put(statId, "Filesize", fileSize, false);
                                reporter.put(statId, "GetFilesizeDuration", reporter.elapsed(statId), false);
                                if (segmentManager.getFileLength() != 0L && segmentManager.getFileLength() != fileSize) {
                                    throw new DownloadException(309, "saved file length is not match with content length");
                                } else {

                                    segmentManager.setFileLength(fileSize);

                                    runner.startMultiThread();
                                    return;
                                }
                            }
                        case HttpURLConnection.HTTP_MOVED_PERM:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_SEE_OTHER:
                            // The Location value is resolved against the current address, so
                            // relative redirects work. Redirects use up iterations of the
                            // five-probe loop.
                            mStrHeaderLocation = runner.connection.getHeaderField("Location");
                            currentUrl = new URL(currentUrl, mStrHeaderLocation);
                            Logger.i("Download#DownloadTask - redirecting to: " + currentUrl.toString());

                            runner.disconnect();
                            reporter.put(statId, "RedirectTimes", 1L, true);
                            break;
                        default:
                            // A new task whose HEAD probe gets an unexpected status tries once
                            // more with GET; a continued task fails at once with 300.
                            if (useHeadRequest && createMode != Constant.CreateTaskMode.CONTINUE_TASK) {
                                useHeadRequest = false;
                            } else {
                                throw new DownloadException(300, "wrong response code:" + runner.statusCode);
                            }
                    }
                }
                // Reached when all five probes ended in redirects or GET fallbacks without a
                // usable reply.
                throw new DownloadException(300, "wrong response code:" + runner.statusCode);
            } catch (Exception e) {
                Logger.i(e);
                // A retry is scheduled as message 10; once the budget is spent the task fails with
                // the probe's last status.
                if (!tryRetry()) {
                    onDownloadError(e, runner.statusCode);
                }
            }

            return;
        }
    }

    /**
     * Called from the write loop, from message 7, and from startDownload when the saved record is
     * already complete. If the file is not finished, or status is already 2, it fails with 312. A
     * failed tail CRC check goes to the hijack handling instead of completing.
     */
    public final void onDownloadComplete() {
        Logger.i("onDownloadComplete");
        if (segmentManager != null && segmentManager.isFinished() && (status != 2)) {
            if (!checkTailCrc()) {
                onHijackError();
                return;
            }

            long downloadedBytes = segmentManager.getDownloadedBytes();
            if (downloadBytes != downloadedBytes) {
                Logger.w("downloadedBytes:%d != mDownloadBytes:%d", downloadedBytes, downloadBytes);
                downloadBytes = downloadedBytes;
            }

            if (cfgFile != null) {
                // The record is marked fully written with nothing in flight, so a later start sees
                // a finished file.
                cfgFile.lastRequestRangeOffset = downloadBytes;
                cfgFile.downloadingSegments.clear();
            }

            // Status 2 before closeTask keeps closeTask from flushing chunks and makes later
            // completion calls fail the status check.
            status = 2;
            closeTask();
            reportStat();
            return;
        }

        onDownloadError(new DownloadException(312, "onDownloadComplete Error"), 0);
    }

    /**
     * Collects the stats into statData for fillStatData, then finishes the record and zeroes
     * statId so the next start opens a new one.
     */
    private void reportStat() {
        reporter.put(statId, "Status", status, false);
        reporter.put(statId, "NetType", FileUtil.netTypeName(netType));
        statData = new HashMap();
        if (reporter.collect(statId, statData)) {
            Logger.i("WA statEv: statData=" + statData.toString());
        }

        if (statId != 0L) {
            reporter.finish(statId);
            statId = 0L;
        }

    }

    /**
     * Stops the current attempt and persists its state; status must already be set, because it
     * decides whether chunks are flushed. Workers first get their running flag cleared; a stopped
     * task that still uses the HEAD probe waits 500 ms; unfinished futures are then cancelled with
     * interruption.
     */
    private void closeTask() {
        Logger.i("Download#DownloadTask closeTask called");
        if (runners != null && runners.size() > 0) {
            reporter.put(statId, "dThreadCount", runners.size(), false);
            Iterator iteRunner = runners.iterator();

            while (iteRunner.hasNext()) {
                DownloadRunner runner = (DownloadRunner) iteRunner.next();
                runner.running = false;
            }

            if (isStopped() && useHeadRequest) {
                SystemClock.sleep(500L);
            }

            iteRunner = runners.iterator();

            while (iteRunner.hasNext()) {
                DownloadRunner runnerx = (DownloadRunner) iteRunner.next();
                if (runnerx.future != null && !runnerx.future.isDone()) {
                    runnerx.future.cancel(true);
                }
            }

            runners.clear();
            runners = null;
        }

        // Only a stopped task writes its buffered chunks before closing; failed, completed and
        // reset tasks drop them.
        if (isStopped()) {
            writeChunks(0);
        }

        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
            }

            file = null;
        }

        if (startTime > 0L) {
            // Integer division drops partial seconds; example: a 2500 ms session adds 2 to
            // totalDuration.
            totalDuration += (System.currentTimeMillis() - startTime) / 1000L;
            startTime = 0L;
        }

        // The record is saved with the final offsets and duration and then closed; cfgFile becomes
        // null, so the next start reads it again from disk.
        if (cfgFile != null) {
            cfgFile.downloadDuration = totalDuration;
            cfgFile.filesize = segmentManager.getFileLength();
            cfgFile.lastRequestRangeOffset = segmentManager.getRequestOffset();
            cfgFile.downloadingSegments = segmentManager.getDownloadingSegments();
            cfgFile.saveCfgData();
            Logger.i("saveCfgData mCfgFile=%s", cfgFile.toString());
            cfgFile.close();
            cfgFile = null;
        }

        reporter.put(statId, "Duration", reporter.elapsed(statId), false);
        reporter.put(statId, "DownloadBytes", downloadBytes, false);
        reporter.put(statId, "RecvBytes", recvBytes, false);


    }

    // Writes the filled data chunks to the file; returns the bytes written, or -1 on error.
    private int writeChunks(int priority) {
        List dataChunks = null;
        long start = 0;
        int written = 0;
        try {
            // Ready chunks are sorted with DataChunkComparator, then each is written at its own
            // offset, recorded as written in segmentManager and returned to the pool.
            dataChunks = chunkCache.takeReady(priority);
            if (!dataChunks.isEmpty()) {
                if (dataChunks.size() > 1) {
                    Collections.sort(dataChunks, new DataChunkComparator(this));
                }

                Logger.i("Download#DownloadTask - obtainFullDataChunks size:%d, dataChunks=%s", dataChunks.size(), dataChunks.toString());
                start = System.currentTimeMillis();

                while (!dataChunks.isEmpty()) {
                    SegmentPool.Segment dataChunk = (SegmentPool.Segment) dataChunks.get(0);
                    int dataChunkLen = (int) dataChunk.length();
                    // Free space is checked against all remaining bytes, not just this chunk,
                    // whenever storageChecker asks for a check for this chunk's size.
                    if (storageChecker != null && storageChecker.needCheck(dataChunkLen)) {
                        String parentDir = (new File(filePath)).getParent();
                        if (!storageChecker.hasEnoughSpace(parentDir, segmentManager.getRemainingBytes())) {
                            Logger.e("Download#error *********StorageManager check that not enough free space in the filesystem");
                            onError(new DownloadException(307, "not enough free space in the filesystem"));
                            written = -1;
                            return written;
                        }
                    }

                    file.seek(dataChunk.start);
                    file.write(dataChunk.data, 0, dataChunkLen);
                    // Marking happens only after the write succeeds, so only bytes that reached
                    // the file count as downloaded.
                    segmentManager.markWritten(new RequestSegment(dataChunk.start, dataChunk.end));
                    chunkCache.recycle(dataChunk);
                    written += dataChunkLen;
                    dataChunks.remove(dataChunk);
                }

                long writeDuration = System.currentTimeMillis() - start;
                reporter.put(statId, "WriteFileDuration", writeDuration, true);
            }
        } catch (Exception e) {
            Logger.e(e);
            if (e instanceof IOException) {
                String msg = e.getMessage();
                if (msg != null) {
                    String errMsg = msg.toLowerCase();
                    // Error text containing "enospc" or "no space" becomes error 307; other
                    // IOExceptions become 308, and other exceptions 304.
                    if (errMsg.contains("enospc") || errMsg.contains("no space")) {
                        onError(new DownloadException(307, "not enough free space in the filesystem"));
                        written = -1;
                        return written;
                    }
                }

                onError(new DownloadException(308, e));
            } else {
                reporter.put(statId, "WriteFileError", e.getMessage());
                onError(new DownloadException(304, e));
            }

            written = -1;
            return written;
        } finally {
            // After an early return or an error, the chunks still unwritten go back to the pool so
            // its buffers are reused.
            if (dataChunks != null) {
                Iterator iteDataBlock = dataChunks.iterator();

                while (iteDataBlock.hasNext()) {
                    SegmentPool.Segment dataBlock = (SegmentPool.Segment) iteDataBlock.next();
                    chunkCache.recycle(dataBlock);
                }

                dataChunks.clear();
            }

        }

        return written;
    }

    private boolean isRunning() {
        return status == 1;
    }

    private boolean isStopped() {
        return status == 4;
    }

    public final boolean isStarted() {
        return taskState == 1;
    }

    // Compares the CRC of the file's tail with the expected one; read errors count as passed.
    private boolean checkTailCrc() {
        boolean success;
        // Runs only for non-HTTPS tasks with a positive hashSize, a non-empty tailCrc and a
        // headMd5 other than "0". Example: hashSize 4 and a 10000-byte file digest bytes 5904 to
        // 9999. A file shorter than checkSize passes.
        if (resourceType != Constant.ResourceType.RES_TYPE_HTTPS && taskExtra != null && taskExtra.hashSize > 0 && !TextUtils.isEmpty(taskExtra.tailCrc) && !"0".equals(taskExtra.headMd5)) {
            success = true;
            RandomAccessFile raf = null;

            try {
                raf = new RandomAccessFile(filePath, "rw");
                int checkSize = taskExtra.hashSize * 1024;
                long tail;
                if (raf.length() >= checkSize) {
                    tail = raf.length() - checkSize;
                    raf.seek(tail);
                    byte[] tailBuf = new byte[checkSize];
                    raf.readFully(tailBuf);
                    String localTailCrc = DownloadEnvironment.tailDigest(tailBuf, 0, checkSize);
                    if (!taskExtra.tailCrc.equals(localTailCrc)) {
                        Logger.i("[onDownloadComplete] check crc not passed - crc:%s local crc:%s, file.length:%d, checkSize:%d", taskExtra.tailCrc, localTailCrc, raf.length(), checkSize);
                        detectStatus = 2;
                        success = false;
                    } else {
                        Logger.i("[onDownloadComplete] check crc pass");
                    }
                }
            } catch (FileNotFoundException e) {
                Logger.e(e);
                return success;
            } catch (IOException e) {
                Logger.e(e);
                return success;
            } finally {
                if (raf != null) {
                    FileUtil.closeQuietly(raf);
                }

            }

            return success;
        } else {
            success = true;
            return success;
        }
    }

    public final synchronized void setNetType(int wifi3g) {
        netType = wifi3g;
    }

    public final synchronized void fillTaskInfo(TaskInfo info) {
        info.mFileName = filePath;
        info.mFileSize = fileSize;
        info.mDownloadBytes = downloadBytes;
        // Clamps the count to the size. While the size is still -1, any count above -1 is reported
        // as -1.
        if (info.mDownloadBytes > info.mFileSize) {
            info.mDownloadBytes = info.mFileSize;
        }

        info.mDownloadSpeed = speedMeter.getAverageSpeed();
        // An error is reported as such only while the caller's state is started; after stopTask
        // the same failure shows as status 4 with code 0.
        if (status == 3) {
            if (isStarted()) {
                info.mTaskStatus = status;
                info.mErrorCode = errorCode;
            } else {
                info.mTaskStatus = 4;
                info.mErrorCode = 0;
            }
        } else {
            info.mTaskStatus = status;
            info.mErrorCode = 0;
        }

        if (isStarted() && startTime != 0L) {
            // While running, the seconds of the current session are added to the saved total.
            info.mDownloadDuration = totalDuration + (System.currentTimeMillis() - startTime) / 1000L;
        } else {
            info.mDownloadDuration = totalDuration;
        }

        Logger.i("mDownloadBytes:%d, mDownloadSpeed:%d, mTaskStatus:%d, mErrorCode:%d", info.mDownloadBytes, info.mDownloadSpeed, info.mTaskStatus, info.mErrorCode);

    }

    /**
     * Copies the stats gathered by the last reportStat, if any.
     */
    public final synchronized void fillStatData(Map statData) {
        if (this.statData != null) {
            try {
                statData.putAll(this.statData);
            } catch (Exception e) {
            }
        }

    }

    public final synchronized void setUserAgent(String userAgent) {
        // Null or empty values keep the current user agent.
        if (!TextUtils.isEmpty(userAgent)) {
            this.userAgent = userAgent;
        }

    }

    /**
     * Entries are lowercased and empty ones dropped; a null or empty list keeps the current
     * blacklist. A list of only empty strings leaves no entries, so every type is allowed.
     */
    public final synchronized void setContentTypeBlacklist(List blacklist) {
        if (blacklist != null && blacklist.size() > 0) {
            List typeList = new ArrayList(blacklist.size());

            for (int i = 0; i < blacklist.size(); ++i) {
                String type = (String) blacklist.get(i);
                if (!TextUtils.isEmpty(type)) {
                    typeList.add(type.toLowerCase());
                }
            }

            contentTypeBlacklist = new String[typeList.size()];

            for (int i = 0; i < contentTypeBlacklist.length; ++i) {
                contentTypeBlacklist[i] = (String) typeList.get(i);
            }

            Logger.i("mContentTypeBlacklist=%s", typeList.toString());
        }

    }

    /**
     * Runs on the task thread and maps message numbers to actions: 1 create, 2 release, 3 start, 4
     * stop, 5 write loop, 6 progress, 7 complete, 8 worker error, 9 reset, 10 probe retry, 11
     * hijack.
     */
    final class TaskHandler extends Handler {
        private DownloadTask task;

        TaskHandler(Looper looper) {
            super(looper);
            task = DownloadTask.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        Logger.i("handleCreateTask");
                        assert task.handler != null;
                        task.createTime = System.currentTimeMillis();
                        break;
                    case 2:
                        Logger.i("handleReleaseTask");
                        // After quit, no later message is handled, and handler becomes null for
                        // all post methods.
                        task.getLooper().quit();
                        task.handler = null;
                        break;
                    case 3:
                        task.startDownload();
                        break;
                    case 4:
                        Logger.i("handleStopTask");
                        if (task.isRunning()) {
                            task.status = 4;
                            task.closeTask();
                            task.reportStat();
                            // Pending probe retries are removed, so a stopped task does not
                            // restart itself.
                            task.handler.removeMessages(10);
                        }
                        break;
                    case 5:
                        if (task.isRunning()) {

                            int writeLen = task.writeChunks(50);
                            // -1 means writeChunks has already reported the error, so the loop
                            // ends without a repost.
                            if (writeLen == -1) {
                                break;
                            }

                            task.updateProgress(writeLen);
                            if (task.segmentManager.isFinished()) {
                                task.onDownloadComplete();
                            } else {
                                // Reposting keeps the write loop running for as long as the task
                                // runs and the file is unfinished.
                                task.scheduleWrite();
                            }
                        }
                        break;
                    case 6:
                        task.updateProgress(msg.arg1);
                        break;
                    case 7:
                        task.onDownloadComplete();
                        break;
                    case 8:
                        Throwable threadError = (Throwable) msg.obj;
                        Logger.e("onDownloadThreadError e=", threadError.getMessage());
                        task.finishedThreads++;
                        // The task fails only once every worker of this attempt has given up;
                        // while any worker is still running, the download goes on.
                        if (task.finishedThreads >= task.runners.size()) {
                            task.onDownloadError(threadError, task.statusCode);
                        }
                        break;
                    case 9:
                        Logger.i("handleResetTask");
                        // An idle task has nothing to reset. Otherwise the segments are reset,
                        // status becomes 0 (so nothing is flushed), and both files are deleted.
                        if (task.status != 0) {
                            if (task.segmentManager != null) {
                                task.segmentManager.reset();
                            }

                            task.status = 0;
                            task.closeTask();
                            task.reportStat();
                            FileUtil.deleteFile(task.cfgFilePath);
                            FileUtil.deleteFile(task.filePath);
                        }
                        break;
                    case 10:
                        task.tryDownload();
                        break;
                    case 11:
                        task.onHijackError();
                        break;
                    default:
                        Logger.e("default msg error. msg=" + msg.toString());
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so the looper keeps serving later messages.
                Logger.e(e);
            }

        }
    }

    /**
     * Serves two roles. tryDownload uses one with index -1 to hold the probe connection.
     * startMultiThread creates workers with indexes 0 to 2; each asks segmentManager for ranges by
     * its index and reads them.
     */
    final class DownloadRunner implements Runnable {
        final DownloadTask downloadTask = DownloadTask.this;
        private RequestSegment segment;
        private int index;
        private int retryCount;
        HttpURLConnection connection;
        int statusCode;
        boolean running;
        Future future;

        /**
         * running starts true; closeTask clears it to make the worker stop at its next check.
         */
        private DownloadRunner(int index) {
            retryCount = 0;
            running = true;
            segment = new RequestSegment(0L, 0L);

            this.index = index;
        }

        public DownloadRunner() {
            this(-1);
        }

        final void disconnect() {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }

        }

        @Override
        public final void run() {
            // A worker keeps downloading until subThreadDownload returns, running is cleared, or
            // its own retries run out. In the last case it posts message 8 with its status.
            Logger.i("DownloadRunner run begin, mUrl:" + currentUrl);

            retryCount = 0;
            while (running) {
                try {
                    subThreadDownload();
                    break;
                } catch (Exception e) {
                    // An interrupt restarts the loop without using retry budget.
                    if (e instanceof InterruptedException) {
                        Logger.w("InterruptedException, but go on...");
                        continue;
                    }

                    if (!running) {
                        break;
                    }

                    if (shouldRetry(e)) {
                        continue;
                    }

                    DownloadTask.this.statusCode = statusCode;
                    Message msg = Message.obtain();
                    msg.what = 8;
                    msg.obj = e;
                    handler.sendMessage(msg);
                    break;
                }
            }
        }

        /**
         * Uses the same schedule as tryRetry, but with this worker's own counter, and it sleeps on
         * the worker thread instead of posting a delayed message. Address changes go to the task's
         * shared currentUrl and resourceType, so they affect every worker.
         */
        private boolean shouldRetry(Exception e) {
            Logger.i("Download#DownloadTask - retry called statusCode:%d,Exception:%s,cause:%s", statusCode, e.getMessage(), e.getCause());
            retryCount += 1;
            if (retryCount <= 5) {
                reporter.put(statId, "RetryTimes", 1L, true);
                Logger.i("Download#DownloadTask - retry called mCurRetryCount:" + retryCount);
                int sleepMillis = Math.min(5000, retryCount * 1000);


                if (retryCount != 1) {
                    if (retryCount <= 3) {
                        currentUrl = originUrl;
                    } else if (retryCount > 3) {
                        ServerResourceParam res = findResource(Constant.ResourceType.RES_TYPE_TIANLEI);
                        if (res != null && FileUtil.isUrlUsable(res.mUrl)) {
                            try {
                                URL serverUrl = new URL(res.mUrl);
                                reporter.put(statId, "UCDNSIP", serverUrl.getHost());

                                resourceType = Constant.ResourceType.RES_TYPE_TIANLEI;
                                currentUrl = serverUrl;
                            } catch (MalformedURLException ignored) {

                            }
                        }
                    }
                }

                try {
                    Thread.sleep((long) sleepMillis);
                } catch (InterruptedException ignored) {

                }

                return true;
            } else {
                return false;
            }
        }

        /**
         * Closes the probe connection, sizes the worker pool, submits the workers and starts the
         * write loop.
         */
        final void startMultiThread() {
            Logger.i("Download#DownloadTask - multiThreadDownload called mFileLength:" + fileSize);
            if (progressListener != null) {
                ProgressListener listener = progressListener;
                long downloaded = downloadBytes;
                long total = fileSize;
            }

            disconnect();

            long remainderBytes = fileSize - downloadBytes;
            if (remainderBytes < 0) {
                remainderBytes = 0;
            }

            // One worker per 262144 remaining bytes, clamped to 1..3. Example: 1,000,000 bytes
            // with 200,000 done gives 800,000 / 262,144 = 3 workers; 300,000 remaining gives 1;
            // nothing remaining still gives 1.
            int currentThreadCount = (int) (remainderBytes / 262144L);
            currentThreadCount = Math.max(currentThreadCount, 1);
            currentThreadCount = Math.min(currentThreadCount, 3);
            if (runners == null) {
                runners = new ArrayList(currentThreadCount);
            } else {
                runners.clear();
            }

            for (int i = 0; i < currentThreadCount; ++i) {
                DownloadRunner runner = new DownloadRunner(i);
                runner.future = DownloadEnvironment.getExecutor().submit(runner);
                runners.add(runner);
            }

            scheduleWrite();
        }

        final void configureConnection(HttpURLConnection conn) throws ProtocolException {
            // Redirects are not followed automatically; tryDownload and subThreadDownload handle
            // them by rewriting currentUrl.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestMethod("GET");
        }

        /**
         * A null or empty Content-Type is allowed. Otherwise the lowercased value is rejected if
         * it contains any entry; example: "text/html; charset=utf-8" contains "text".
         */
        final boolean isContentTypeAllowed(String mCurContentType) {
            if (!TextUtils.isEmpty(mCurContentType) && contentTypeBlacklist != null) {
                String lowcase = mCurContentType.toLowerCase();
                String[] blacklist = contentTypeBlacklist;
                int count = blacklist.length;

                for (int i = 0; i < count; ++i) {
                    String type = blacklist[i];
                    if (lowcase.contains(type)) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Repeatedly takes the next range for this worker's index. With no range available, it
         * returns once segmentManager reports the file finished, and otherwise blocks in
         * waitForSegment.
         */
        private void subThreadDownload() throws DownloadException, IOException {
            Logger.i("Download#DownloadTask - subThreadDownloading called");
            int redirectCount = 0;

            while (running) {

                RequestSegment subSegment = segmentManager.getSegment(index);
                if (subSegment != null) {
                    segment.start = subSegment.start;
                    segment.end = subSegment.end;

                    while (true) {
                        connection = (HttpURLConnection) currentUrl.openConnection();
                        reporter.put(statId, "ConnectCount", 1L, true);
                        if (resourceType == Constant.ResourceType.RES_TYPE_TIANLEI && FileUtil.isIpHost(currentUrl.getHost())) {
                            connection.setRequestProperty("Host", originUrl.getHost());
                        }

                        configureConnection(connection);
                        // Segment ends are exclusive and HTTP ranges inclusive, hence end - 1;
                        // example: [0, 262144) is sent as "bytes=0-262143".
                        connection.setRequestProperty("Range", "bytes=" + segment.start + "-" + (segment.end - 1L));
                        Logger.i("Download#DownloadTask - Range bytes=%d-%d,step:%d,mFileLength:%d", segment.start, segment.end - 1L, segment.length(), fileSize);
                        statusCode = connection.getResponseCode();
                        if (statusCode == HttpURLConnection.HTTP_PARTIAL) {
                            // A false result means a hijack check failed and message 11 was sent,
                            // so the worker ends quietly without posting an error.
                            if (!readData(segment.start, segment.end)) {
                                disconnect();
                                Logger.i("subThreadDownloading readData error, and disconnect.");
                                return;
                            }
                            break;
                        }

                        // Only 301 and 302 are followed here, at most five times per call; any
                        // other status, or a sixth redirect, throws 303 to the retry logic in run.
                        if ((statusCode != HttpURLConnection.HTTP_MOVED_PERM && statusCode != HttpURLConnection.HTTP_MOVED_TEMP) || redirectCount >= 5) {
                            throw new DownloadException(303, "responseCode error in multi-thread downloading,responseCode:" + statusCode);
                        }

                        redirectCount += 1;
                        reporter.put(statId, "RedirectTimes", 1L, true);
                        String loc = connection.getHeaderField("Location");
                        Logger.i("Download#subThreadDownloading - mUrl=" + connection.getURL().toString() + "redirecting to: " + loc);

                        currentUrl = new URL(currentUrl, loc);
                        disconnect();
                    }
                } else {
                    if (segmentManager.isFinished()) {
                        break;
                    }

                    segmentManager.waitForSegment();
                }
            }

        }

        // Reads the response body into data chunks; returns false when a hijack check fails.
        private boolean readData(long start, long end) throws DownloadException {
            InputStream inputStream = null;

            boolean result;
            try {
                RequestSegment file = readContentRange();
                if (file != null) {
                    start = file.start;
                    end = file.end;
                }

                inputStream = connection.getInputStream();

                int readLenOnceWhile = 0;

                while (true) {
                    while (running) {
                        // The previous buffer's length moves start forward, so each buffer's
                        // offset follows the one before it.
                        start += (long) readLenOnceWhile;
                        readLenOnceWhile = 0;
                        SegmentPool.Segment dataChunk = chunkCache.acquire();
                        if (dataChunk == null) {
                            Logger.w("obtainEmptyDataChunk return null.");
                            // With no free buffer the loop retries at once until the write loop
                            // recycles one.
                            continue;
                        }

                        int bufLen = dataChunk.data.length;
                        int byteCount = 0;

                        int readCount;
                        do {
                            readCount = inputStream.read(dataChunk.data, byteCount, bufLen - byteCount);
                            if (readCount > 0) {
                                if (firstByte) {
                                    reporter.put(statId, "GetFirstByteDuration", reporter.elapsed(statId), false);
                                    firstByte = false;
                                }

                                byteCount += readCount;
                            }
                        } while (readCount >= 0 && byteCount < bufLen && running);
                        readLenOnceWhile = byteCount;

                        long dataChunkStart = start;
                        long dataChunkEnd = start + (long) byteCount;
                        if (dataChunkEnd > end) {
                            Logger.e("readData, dataChunkStart:%d, readLenOnceWhile:%d, dataChunkEnd:%d larger than RequestSegment.end:%d", dataChunkStart, byteCount, dataChunkEnd, end);
                            // Bytes beyond the requested end are dropped by clamping the buffer's
                            // range.
                            dataChunkEnd = end;
                        }

                        dataChunk.setRange(dataChunkStart, dataChunkEnd);
                        boolean dataChunkCheckHijack = true;
                        // Hijack check: the reported file size must match the expected one
                        if (!sizeChecked) {
                            if (resourceType != Constant.ResourceType.RES_TYPE_HTTPS && taskExtra != null && taskExtra.fileSize > 0L && taskExtra.fileSize != fileSize) {
                                Logger.i("Download#hijack - *** hijack check size not passed - size:%d local size:%d", taskExtra.fileSize, fileSize);
                                detectStatus = 0;
                                dataChunkCheckHijack = false;
                            }

                            sizeChecked = true;
                        }

                        // Hijack check: the MD5 of the file's head must match the expected one
                        if (dataChunkCheckHijack && !md5Checked && resourceType != Constant.ResourceType.RES_TYPE_HTTPS && taskExtra != null && dataChunk.start == 0L) {
                            // The buffer starts at 0, so its end is its byte count; the head is
                            // digested only when the buffer holds at least hashSize * 1024 bytes.
                            if (taskExtra.hashSize > 0 && !TextUtils.isEmpty(taskExtra.headMd5) && !"0".equals(taskExtra.headMd5) && dataChunk.end >= (long) (taskExtra.hashSize * 1024)) {
                                String localMd5 = DownloadEnvironment.headDigest(dataChunk.data, 0, taskExtra.hashSize * 1024);
                                if (!taskExtra.headMd5.equals(localMd5)) {
                                    Logger.i("Download#hijack - *** [readPartialContent] hijack check md5 not passed - md5:%s local md5:%s", taskExtra.headMd5, localMd5);
                                    detectStatus = 1;
                                    dataChunkCheckHijack = false;
                                } else {
                                    Logger.i("Download#hijack - *** [readPartialContent] hijack check md5 pass");
                                }
                            }

                            md5Checked = true;
                        }

                        if (dataChunkCheckHijack) {
                            Logger.i("Download#DownloadTask - readData read(%d,%d) length:%d", dataChunk.start, dataChunk.end, dataChunk.length());
                            if (chunkCache.submitReady(dataChunk)) {
                                // The worker's segment moves forward only for bytes the pool
                                // accepted; a rejected buffer is recycled and its bytes are lost
                                // from this pass.
                                segment.start += (long) byteCount;
                            } else {
                                Logger.w("readData, commitFullDataChunk fail.");
                                chunkCache.recycle(dataChunk);
                            }

                            if (readCount < 0 || dataChunkEnd == end) {
                                break;
                            }
                            continue;
                        }

                        // Posted directly rather than through onSegmentNotFound, so the hijack
                        // message is sent even if the task has just stopped running.
                        Message hijackMsg = Message.obtain();
                        hijackMsg.what = 11;
                        handler.sendMessage(hijackMsg);
                        chunkCache.recycle(dataChunk);
                        result = false;
                        return result;
                    }

                    result = true;
                    return result;
                }
            } catch (Exception e) {
                if (!(e instanceof InterruptedException)) {
                    Logger.e(e);
                    throw new DownloadException(305, e.getMessage());
                }

                Logger.w("readData InterruptedException");
            } finally {
                // The stream and the connection are always released, including after a failed
                // hijack check or an error.
                FileUtil.closeQuietly(inputStream);
                disconnect();
            }

            result = true;
            return result;
        }

        /**
         * Reads the total after the last separator in Content-Range; example: "bytes 0-127/5000"
         * gives 5000. A missing header gives 0, and a value that does not parse throws 301.
         */
        final long getRangeTotal() throws DownloadException {
            long total = 0L;
            String contentRange = connection.getHeaderField("Content-Range");
            if (contentRange != null) {
                try {
                    total = Long.parseLong(contentRange.substring(contentRange.lastIndexOf(47) + 1));
                } catch (Exception e) {
                    throw new DownloadException(301, "Content-Range parse 0");
                }
            }

            return total;
        }

        /**
         * Parses the first and last byte positions from Content-Range and returns an end-exclusive
         * range. Example: "bytes 0-127/5000" gives start 0 and end 128. A missing or malformed
         * header gives null, and readData then keeps the requested range.
         */
        private RequestSegment readContentRange() {
            String contentRange = connection.getHeaderField("Content-Range");
            RequestSegment segment = null;
            if (contentRange != null) {
                try {
                    long start = Long.parseLong(contentRange.substring(contentRange.indexOf(32) + 1, contentRange.indexOf(45)));
                    long end = Long.parseLong(contentRange.substring(contentRange.indexOf(45) + 1, contentRange.indexOf(47))) + 1L;
                    segment = new RequestSegment(start, end);
                } catch (Exception e) {
                }
            }

            Logger.i("readContentRangeFromHeader segment:%s", segment);
            return segment;
        }
    }
}
