/*
 * Wraps the UC download library in a HandlerThread that creates, resumes, stops and polls download
 * tasks and reports their progress to UnzipCallback listeners. startDownload creates a library
 * task through createTask, which posts a message so the handler thread adds an IP-based source and
 * starts a RedirectResolver whose result comes back as an HTTPS source. init must succeed before
 * new tasks are created, because it starts the thread, builds the handler and begins two repeating
 * messages: a task poll every 2000 ms and a stat report every 5000 ms. The public instance methods
 * and updateTasks share this object's lock.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.uc.downloadlib.IUCDownloadManager;
import cn.uc.downloadlib.UCDownloadManager;
import cn.uc.downloadlib.logic.DownloadCfgFile;
import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;
import cn.uc.downloadlib.parameter.TaskParamExtra;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadManager extends HandlerThread {
    /**
     * Message codes for DownloadHandler: codes 1 and 3 are repeating timers that re-post
     * themselves, while codes 2 and 4 attach extra sources to a task that already exists.
     */
    private static final int MSG_ADD_SERVER_RESOURCE = 2;
    private static final int MSG_ADD_HTTPS_RESOURCE = 4;
    private static final int MSG_SCHEDULE_TASK_UPDATE = 1;
    private static final int MSG_REPORT_STAT = 3;
    private IUCDownloadManager downloadManager = null;
    DownloadHandler handler;
    /**
     * Tasks that updateTasks polls, keyed by the DownloadRecord id given to startDownload (the
     * public methods call this key gameId).
     */
    private final Map<Integer, DownloadTask> activeTasks = new ConcurrentHashMap<>(16, 0.9f, 1);
    /**
     * Stopped tasks whose library task is kept so startDownload can resume them; addPendingTask
     * keeps this map at five entries or fewer.
     */
    private final Map<Integer, DownloadTask> pendingTasks = new ConcurrentHashMap<>(16, 0.9f, 1);
    private int taskTimeout = 2000;

    /**
     * Carries a library task id and a URL through handler messages; the same instance is later
     * handed to RedirectResolver, which overwrites url with the HTTPS form.
     */
    final class TaskUrl {
        public long taskId;
        public URL url;

        TaskUrl(long taskId, URL url) {
            this.taskId = taskId;
            this.url = url;
        }
    }

    /**
     * status 1 means the URL answered 200, 2 means url holds a redirect target, 3 means another
     * response code, and 4 (the default) means the request threw.
     */
    final class RedirectResult {
        public URL url;
        public int status = 4;
    }

    /**
     * Runs on this thread's looper, so server resources, polling and stat reports are all handled
     * one at a time; any exception is caught and logged so the looper keeps running.
     */
    final class DownloadHandler extends Handler {
        DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SCHEDULE_TASK_UPDATE:
                        updateTasks();
                        break;
                    case DownloadManager.MSG_ADD_SERVER_RESOURCE /*2*/:
                        TaskUrl taskUrl = (TaskUrl) msg.obj;
                        if (taskUrl != null) {
                            // Kept only to log how long this message took to handle.
                            long tickcount = System.currentTimeMillis();
                            long taskId = taskUrl.taskId;
                            URL url = taskUrl.url;
                            URL ipUrl = null;
                            if (url != null) {
                                // Looks up an IP for the host through UcdnsHelper; when one is
                                // found, the URL is rebuilt with that IP in place of the host.
                                String ip = UcdnsHelper.requestIpForHost(url.getHost());
                                if (ip != null) {
                                    ipUrl = UcdnsHelper.replaceUrlHost(url, ip);
                                    Logger.debug("getTianleiURL url:%s", ipUrl.toString());
                                }
                            }
                            // url now holds the IP form or null, so the Tianlei resource is added
                            // only when the lookup returned an IP.
                            url = ipUrl;
                            if (url != null) {
                                ServerResourceParam param = new ServerResourceParam();
                                param.mUrl = url.toString();
                                param.mResType = Constant.ResourceType.RES_TYPE_TIANLEI;
                                DownloadManager.this.downloadManager.addServerResource(taskId, param);
                            }
                            // The resolver gets the original host-based URL, not the IP form, and
                            // runs on its own thread because resolveRedirect makes blocking HEAD
                            // requests.
                            new RedirectResolver(DownloadManager.this, taskUrl.url, taskUrl).start();
                            Logger.debug("handleAddServerResource tickcount=" + (System.currentTimeMillis() - tickcount), new Object[0]);
                        }
                        break;
                    case DownloadManager.MSG_REPORT_STAT /*3*/:
                        // Each map the library fills in becomes one StatEvent, with its keys and
                        // values copied over as strings; maps that are null or empty are skipped.
                        GetAllStat allStat = new GetAllStat();
                        try {
                            DownloadManager.this.downloadManager.getAllStat(allStat);
                            if (allStat.mAllStat.size() > 0) {
                                for (Map map : (List<Map>) allStat.mAllStat) {
                                    if (map != null && map.size() > 0) {
                                        StatEvent statEvent = StatEvent.create("act_download_task_stat");
                                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                            statEvent.put((String) entry.getKey(), (String) entry.getValue());
                                        }
                                        Logger.debug("WA statEv: statData=" + map.toString());
                                        WaStatReporter.report("ctDownload", statEvent);
                                    }
                                }
                                // Cleared after reporting so the same entries are not sent again
                                // by the next report.
                                allStat.mAllStat.clear();
                            }
                        } catch (Exception e) {
                            Logger.debugException(e);
                        }
                        // Re-posted even when the stat call throws, so reporting keeps running
                        // every 5000 ms until uninit removes the message.
                        DownloadManager.this.scheduleStatReport();
                        break;
                    case MSG_ADD_HTTPS_RESOURCE /*4*/:
                        TaskUrl resolvedTaskUrl = (TaskUrl) msg.obj;
                        if (resolvedTaskUrl != null) {
                            URL resolvedUrl = resolvedTaskUrl.url;
                            long id = resolvedTaskUrl.taskId;
                            // url is null when getHttpsUrl found no host mapping, and then no
                            // HTTPS source is added.
                            if (resolvedUrl != null) {
                                ServerResourceParam httpsParam = new ServerResourceParam();
                                httpsParam.mUrl = resolvedUrl.toString();
                                httpsParam.mResType = Constant.ResourceType.RES_TYPE_HTTPS;
                                DownloadManager.this.downloadManager.addServerResource(id, httpsParam);
                                break;
                            }
                        }
                        break;
                    default:
                        Logger.error("default msg error. msg=" + msg.toString());
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                Logger.warnException(e);
            }
        }
    }

    /**
     * Pairs a library task id with the listener that updateTasks notifies; the byte constructor
     * only delegates to the private one.
     */
    final class DownloadTask {
        public long taskId;
        public UnzipCallback listener;

        private DownloadTask() {
            this.listener = null;
        }

        DownloadTask(byte b) {
            this();
        }
    }

    /**
     * The system properties set here apply to every HTTP connection in the process, not only to
     * this manager.
     */
    public DownloadManager(String appName) {
        super("cn.brivovia.gamemanager.download.DownloadManager");
        this.downloadManager = UCDownloadManager.getInstance();
        System.setProperty("http.keepAlive", "true");
        System.setProperty("http.maxConnections", "20");
        System.setProperty("http.agent", appName);
        // Turns off automatic redirects for all HttpURLConnection instances, so resolveRedirect
        // sees 3xx responses instead of their targets.
        HttpURLConnection.setFollowRedirects(false);
    }

    /**
     * Counts both active and stopped-but-kept tasks.
     */
    public final synchronized int getTaskCount() {
        return this.activeTasks.size() + this.pendingTasks.size();
    }

    /**
     * True only for active tasks; a stopped task kept in pendingTasks returns false.
     */
    public final synchronized boolean hasTask(int gameId) {
        return this.activeTasks.get(Integer.valueOf(gameId)) != null;
    }

    /**
     * Looks in active tasks first, then in pending ones; returns null if the id is in neither map.
     */
    public final synchronized UnzipCallback getListener(int gameId) {
        DownloadTask task = this.activeTasks.get(Integer.valueOf(gameId));
        UnzipCallback unzipCallback;
        if (task != null) {
            unzipCallback = task.listener;
        } else {
            task = this.pendingTasks.get(Integer.valueOf(gameId));
            unzipCallback = task != null ? task.listener : null;
        }
        return unzipCallback;
    }

    /**
     * Does nothing further unless the library's init returns 10000, the value this class treats as
     * success everywhere.
     */
    public final synchronized void init() {
        Logger.debug("init.");
        InitParam initParam = new InitParam();
        initParam.mAppKey = "YOUR_APP_KEY";
        initParam.mAppName = BrivoViaClientApplication.getInstance().getPackageName();
        initParam.mAppVersion = InstalledPackageHelper.getVersionName(BrivoViaClientApplication.getInstance());
        initParam.mPartnerId = "0";
        if (this.downloadManager.init(BrivoViaClientApplication.getInstance(), initParam) == 10000) {
            if (!super.isAlive()) {
                super.start();
            }
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to this thread.
            this.handler = new DownloadHandler(getLooper());
            scheduleTaskPoll();
            scheduleStatReport();
        }
    }

    /**
     * Clears both maps without stopping or releasing each task, then removes the two repeating
     * messages and quits the looper.
     */
    public final synchronized void uninit() {
        Logger.debug("uninit.");
        this.downloadManager.uninit();
        this.pendingTasks.clear();
        this.activeTasks.clear();
        if (this.handler != null) {
            this.handler.removeMessages(MSG_SCHEDULE_TASK_UPDATE);
            this.handler.removeMessages(MSG_REPORT_STAT);
            getLooper().quit();
            this.handler = null;
        }
    }

    /**
     * Drops a task entirely: an active task is stopped and then released, while a pending one is
     * already stopped and only needs releasing.
     */
    public final synchronized void killTask(int gameId) {
        Logger.debug("killDownload id=" + gameId);
        DownloadTask task = this.activeTasks.get(Integer.valueOf(gameId));
        if (task != null) {
            this.downloadManager.stopTask(task.taskId);
            this.downloadManager.releaseTask(task.taskId);
            this.activeTasks.remove(Integer.valueOf(gameId));
        } else {
            task = this.pendingTasks.get(Integer.valueOf(gameId));
            if (task != null) {
                this.downloadManager.releaseTask(task.taskId);
                this.pendingTasks.remove(Integer.valueOf(gameId));
            }
        }
    }

    /**
     * Stops an active task but keeps its library task in pendingTasks, so a later startDownload
     * with the same id resumes it.
     */
    public final synchronized void stopTask(int gameId) {
        Logger.debug("stopDownload id=" + gameId);
        DownloadTask task = this.activeTasks.get(Integer.valueOf(gameId));
        if (task != null) {
            this.downloadManager.stopTask(task.taskId);
            addPendingTask(gameId, task);
            this.activeTasks.remove(Integer.valueOf(gameId));
        }
    }

    /**
     * Caller must hold the lock. With five tasks already pending, one entry is evicted (whichever
     * the iterator yields first, not necessarily the oldest), its library task is released, and
     * the new task is added, so the size stays at five.
     */
    private void addPendingTask(int gameId, DownloadTask task) {
        if (this.pendingTasks.size() < 5) {
            this.pendingTasks.put(Integer.valueOf(gameId), task);
            return;
        }
        Iterator<Map.Entry<Integer, DownloadTask>> iterator = this.pendingTasks.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<Integer, DownloadTask> entry = iterator.next();
            DownloadTask downloadTask = entry.getValue();
            this.downloadManager.releaseTask(downloadTask.taskId);
            this.pendingTasks.remove(entry.getKey());
        }
        this.pendingTasks.put(Integer.valueOf(gameId), task);
    }

    public final synchronized boolean startDownload(DownloadRecord record, UnzipCallback listener) {
        boolean started;
        if (record == null) {
            started = false;
        } else {
            Logger.debug("startDownload id=" + record.id);
            // Resume path: the pending entry is removed and gets the new listener.
            DownloadTask task = this.pendingTasks.remove(Integer.valueOf(record.id));
            if (task != null) {
                task.listener = listener;
                int result = this.downloadManager.startTask(task.taskId);
                // A failed restart is only logged; the task still goes back into activeTasks and
                // the method returns true.
                if (result != 10000) {
                    Logger.warn("startDownload error. result=" + result);
                }
            } else {
                TaskParamExtra taskParamExtra = new TaskParamExtra();
                taskParamExtra.fileSize = record.fileLength;
                taskParamExtra.hashSize = record.hashSize;
                taskParamExtra.headMd5 = record.headMd5;
                taskParamExtra.tailCrc = record.tailCrc;
                taskParamExtra.gameId = record.gameId;
                taskParamExtra.downloadId = record.id;
                taskParamExtra.contentType = record.type;
                // New path: the record's size, hash and checksum fields travel to the library as
                // TaskParamExtra.
                task = createTask(record.appUrl, record.appDestPath, listener, taskParamExtra);
            }
            if (task != null) {
                this.activeTasks.put(Integer.valueOf(record.id), task);
                // onStart is called for both resumed and new tasks.
                if (task.listener != null) {
                    task.listener.onStart();
                }
                started = true;
            } else {
                Logger.warn("startDownload error. task is null");
                started = false;
            }
        }
        return started;
    }

    /**
     * Returns a started DownloadTask, or null if the URL does not parse, dest has no '/', or the
     * library fails to create or start the task.
     */
    private DownloadTask createTask(String url, String dest, UnzipCallback listener, TaskParamExtra extra) {
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            Logger.debugException(e);
        }
        if (parsedUrl == null) {
            return null;
        }
        // Splits dest at its last slash: "/sdcard/dl/a.apk" gives path "/sdcard/dl/" and name
        // "a.apk".
        int pos = dest.lastIndexOf("/");
        if (pos == -1) {
            return null;
        }
        TaskParam param = new TaskParam();
        param.mUrl = url;
        param.mFilePath = dest.substring(0, pos + 1);
        param.mFileName = dest.substring(pos + 1);
        param.mExtra = extra;
        GetTaskId taskId = new GetTaskId();
        if (this.downloadManager.createTask(param, taskId) != 10000) {
            return null;
        }
        DownloadTask task = new DownloadTask((byte) 0);
        task.taskId = taskId.getTaskId();
        task.listener = listener;
        long newTaskId = task.taskId;
        // The extra-source message is posted before startTask; the handler thread processes it
        // after this synchronized call returns.
        Message message = Message.obtain();
        message.what = MSG_ADD_SERVER_RESOURCE;
        message.obj = new TaskUrl(newTaskId, parsedUrl);
        this.handler.sendMessage(message);
        boolean started;
        if (this.downloadManager.startTask(task.taskId) == 10000) {
            started = true;
        } else {
            started = false;
        }
        if (started) {
            return task;
        }
        // A task that was created but could not start is released, so the library does not keep
        // it.
        this.downloadManager.releaseTask(task.taskId);
        return null;
    }

    // Sends a HEAD request and reports whether the URL answers directly, redirects or fails
    RedirectResult resolveRedirect(URL url) {
        RedirectResult result = new RedirectResult();
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Needed per connection as well as globally, so a 3xx response is returned here rather
            // than followed.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            httpURLConnection.setRequestProperty("User-Agent", "BrivoViaClient/android");
            // HEAD fetches only the status and headers, not the file body.
            httpURLConnection.setRequestMethod("HEAD");
            int httpResponseCode = httpURLConnection.getResponseCode();
            switch (httpResponseCode) {
                case HttpURLConnection.HTTP_OK:
                    Logger.debug("DownloadManager###getRedirectUrl success");
                    result.status = 1;
                    result.url = url;
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    String redirectUrl = httpURLConnection.getHeaderField("Location");
                    url = new URL(url, redirectUrl);
                    Logger.debug("DownloadManager###redirecting to: " + url.toString());
                    result.status = 2;
                    result.url = url;
                    break;
                default:
                    Logger.debug("DownloadManager###redirecting error httpResponseCode: " + httpResponseCode);
                    result.status = 3;
                    break;
            }
        } catch (Exception e) {
            result.status = 4;
            Logger.error("DownloadManager###redirecting error : " + e.toString());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Returns an https URL whose host is the value HijackDefense maps to the original host, or
     * null when originalUrl is null, no map exists or the host has no non-empty entry.
     */
    static URL getHttpsUrl(URL originalUrl) {
        URL httpsURL = null;
        if (originalUrl != null) {
            String originalHost = originalUrl.getHost();
            HijackDefense instance = HijackDefense.getInstance();
            String ip = null;
            if (instance.hostsMap != null) {
                ip = instance.hostsMap.get(originalHost);
            }
            if (!TextUtils.isEmpty(ip)) {
                try {
                    // Keeps the original port (-1 when none, meaning the https default) and the
                    // path with its query string.
                    httpsURL = new URL("https", ip, originalUrl.getPort(), originalUrl.getFile());
                    Logger.debug("getHttpsURL url:%s", httpsURL.toString());
                } catch (MalformedURLException e) {
                }
            }
        }
        return httpsURL;
    }

    /**
     * Each updateTasks call re-posts this, which keeps the poll repeating every 2000 ms.
     */
    private void scheduleTaskPoll() {
        Message message = Message.obtain();
        message.what = MSG_SCHEDULE_TASK_UPDATE;
        this.handler.sendMessageDelayed(message, 2000);
    }

    private void scheduleStatReport() {
        Message message = Message.obtain();
        message.what = MSG_REPORT_STAT;
        this.handler.sendMessageDelayed(message, 5000);
    }

    /**
     * Runs on the handler thread under the same lock as the public methods, so a poll never
     * interleaves with start, stop or kill.
     */
    private synchronized void updateTasks() {
        Iterator<Map.Entry<Integer, DownloadTask>> it = this.activeTasks.entrySet().iterator();
        ArrayList<Integer> removeList = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<Integer, DownloadTask> entry = it.next();
            int gameId = entry.getKey().intValue();
            DownloadTask task = entry.getValue();
            UnzipCallback listener = task.listener;
            if (!(task == null || listener == null)) {
                TaskInfo info = new TaskInfo();
                int result = this.downloadManager.getTaskInfo(task.taskId, info);
                if (10000 == result) {
                    switch (info.mTaskStatus) {
                        case 1:
                            // While the task is in this state, a count that has reached the file
                            // size is reported one byte short: 1000 of 1000 shows as 999, so full
                            // size is reported only by the completion branch.
                            if (info.mDownloadBytes >= info.mFileSize) {
                                listener.onSizeUpdate(info.mFileSize - 1, info.mFileSize, info.mDownloadSpeed);
                                break;
                            }
                            listener.onSizeUpdate(info.mDownloadBytes, info.mFileSize, info.mDownloadSpeed);
                            break;
                        // The task is reported complete, then stopped, released and removed
                        // through the iterator.
                        case 2:
                            listener.onSizeUpdate(info.mDownloadBytes, info.mFileSize, info.mDownloadSpeed);
                            listener.onComplete(info.mFileSize, info.mFileSize, info.mDownloadDuration);
                            this.downloadManager.stopTask(task.taskId);
                            this.downloadManager.releaseTask(task.taskId);
                            it.remove();
                            break;
                        // The listener gets the error code; the task is moved to pendingTasks
                        // after the loop rather than while iterating.
                        case 3:
                            listener.onProgress(info.mDownloadBytes, info.mErrorCode);
                            removeList.add(Integer.valueOf(gameId));
                            break;
                    }
                } else {
                    Logger.warnFormat("[error] getTaskInfo taskId:%d, result:%d", task.taskId, result);
                }
            }
        }
        // Each collected task is stopped and kept as pending, which may evict another pending
        // task.
        for (Integer gameId : removeList) {
            DownloadTask task = this.activeTasks.remove(gameId);
            if (task != null) {
                this.downloadManager.stopTask(task.taskId);
                addPendingTask(gameId.intValue(), task);
            }
        }
        scheduleTaskPoll();
    }

    /**
     * Deletes the file and its ".dat" and ".cfg" companions.
     */
    public static synchronized void deleteDownloadFiles(String path) {
        ToastUtil.deleteFile(path);
        ToastUtil.deleteFile(path + ".dat");
        ToastUtil.deleteFile(path + ".cfg");
    }

    /**
     * Builds a delete stat event from the record and, when the ".dat" config loads, adds the
     * library's own size, time, URL and offset figures before reporting.
     */
    public static synchronized void reportDeleteTask(DownloadRecord record) {
        DownloadCfgFile cfgFile;
        if (record != null) {
            StatEvent statEvent = StatEvent.create("act_download_task_delete");
            statEvent.put("gameId", String.valueOf(record.gameId));
            statEvent.put("downloadId", String.valueOf(record.id));
            statEvent.put("downloadState", String.valueOf(record.downloadState));
            statEvent.put("errorState", String.valueOf(record.errorState));
            statEvent.put("fileLength", String.valueOf(record.fileLength));
            statEvent.put("downloadedBytes", String.valueOf(record.downloadedBytes));
            statEvent.put("appUrl", record.appUrl);
            cfgFile = DownloadCfgFile.loadDownloadCfgFile(record.appDestPath + ".dat");
            if (cfgFile != null && cfgFile.loadCfgData()) {
                statEvent.put("filesize", String.valueOf(cfgFile.filesize));
                statEvent.put("createTime", String.valueOf(cfgFile.createTime));
                statEvent.put("url", String.valueOf(cfgFile.url));
                statEvent.put("duration", String.valueOf(cfgFile.downloadDuration));
                statEvent.put("lastOffset", String.valueOf(cfgFile.lastRequestRangeOffset));
                statEvent.put("downloadedBytes2", String.valueOf(cfgFile.downloadBytes()));
            }
            Logger.debug("reportDeleteDownloadTask: record=" + record.toString() + ", cfgFile=" + (cfgFile != null ? cfgFile.toString() : ""));
            if (cfgFile != null) {
                cfgFile.close();
            }
            WaStatReporter.report("ctDownload", statEvent);
        }
    }

    /**
     * Returns {duration, downloaded bytes, file size} read from the ".dat" config, or null when it
     * cannot be loaded.
     */
    public static synchronized long[] loadTaskStats(String destPath) {
        long[] stats;
        String cfgPath = destPath + ".dat";
        DownloadCfgFile cfgFile = DownloadCfgFile.loadDownloadCfgFile(cfgPath);
        if (cfgFile == null || !cfgFile.loadCfgData()) {
            stats = null;
        } else {
            stats = new long[3];
            stats[0] = cfgFile.downloadDuration;
            stats[1] = cfgFile.downloadBytes();
            stats[2] = cfgFile.filesize;
        }
        if (cfgFile != null) {
            cfgFile.close();
        }
        return stats;
    }
}
