/*
 * Runs the Android background service that downloads a game's package and its extra data packets,
 * keeping every record of one game in a group under a key built from game id and package name.
 * Groups being fetched sit in activeTasks, and groups waiting their turn sit in pausedTasks with
 * their keys in order in waitingKeys. The DownloadManager does the transfers and reports back
 * through one DownloadCallback per record, which saves state to DownloadDatabase and redraws one
 * shared notification per group. Stop, retry, resume and record updates are posted as runnables to
 * workThread instead of running on the caller's thread. Network notices call stopAllTasks when
 * Wi-Fi or all connectivity is lost, and on reaching Wi-Fi they send a request whose success
 * resumes the queue.
 */
package cn.brivovia.gamemanager.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayloadCodec;
import unnamed.DownloadStateHelper;
import unnamed.UnzipCallback;
import unnamed.DownloadDatabase;
import unnamed.QuickDownloadManager;
import unnamed.GamePackageInstaller;
import unnamed.HostProviderFactory;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.MessageThread;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.GameRequestManager;
import unnamed.ServiceFinishRunnable;
import unnamed.SettingsManager;
import unnamed.SingletonRegistry;
import unnamed.ServiceQueueRunnable;
import unnamed.ServiceRefreshRunnable;
import unnamed.ServiceResumeRunnable;
import unnamed.ServiceRetryRunnable;
import unnamed.StatManager;
import unnamed.DownloadManager;
import unnamed.UserAgentBuilder;
import unnamed.AppUtils;

/**
 * The service also acts as listener for framework notifications (INotify), for the request sent on
 * reaching Wi-Fi (RequestListener) and for MediaPlayer completion.
 */
@SuppressLint("DefaultLocale")
public class DownloadService extends Service implements MediaPlayer.OnCompletionListener, INotify, RequestManager.RequestListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not alive.
     */
    public static DownloadService instance;
    private BrivoViaClientApplication application;
    private DownloadDatabase downloadDao;
    /**
     * Maps a group key to the records now handed to the task manager; all records in one list
     * share gameId and pkgName, so a game's package and its packets sit side by side.
     */
    private final Map<String, ArrayList<DownloadRecord>> activeTasks = new ConcurrentHashMap<String, ArrayList<DownloadRecord>>(16, 0.9f, 1);
    /**
     * Order of waiting group keys; addWaitingTask adds a key only when it is not already present,
     * and pauseTask removes it together with its pausedTasks entry.
     */
    private final ConcurrentLinkedQueue<String> waitingKeys = new ConcurrentLinkedQueue<String>();
    /**
     * Maps a key to records that addWaitingTask marked pending; the key is also listed in
     * waitingKeys.
     */
    private final Map<String, ArrayList<DownloadRecord>> pausedTasks = new ConcurrentHashMap<String, ArrayList<DownloadRecord>>(16, 0.9f, 1);
    /**
     * Maps a notification id, which is the group key's hashCode, to the Notification object that
     * start, progress, pause, completion and error updates keep rewriting, so the entry keeps its
     * original when time.
     */
    private final Map<Integer, Notification> notifications = new ConcurrentHashMap<Integer, Notification>(16, 0.9f, 1);
    /**
     * Started in onCreate, and again in onStartCommand only if not alive; every stop, retry, queue
     * and record-update runnable is posted here, and onDestroy calls wakeUp on it.
     */
    private final MessageThread workThread = new MessageThread();
    /**
     * Starts as UNAVAILABLE and is compared with each newly read state, so only transitions
     * trigger actions.
     */
    private NetworkType lastNetworkState = NetworkType.UNAVAILABLE;
    /**
     * Created and initialised in onCreate; onDestroy uninitialises it and sets it to null, which
     * is why onRequestError checks for null.
     */
    private DownloadManager taskManager;

    /**
     * Counts the task groups that have at least one task in the task manager.
     *
     * @param service
     * @return
     */
    public static int countRunningTasks(DownloadService service) {
        // Counts groups, not records: the inner break stops at the first record the manager still
        // holds, so a game whose package and two packets are all running adds 1.
        int runningTaskCount = 0;

        // values() is a live view of the concurrent map, so iterating it does not throw if groups
        // are added or removed meanwhile.
        Collection<ArrayList<DownloadRecord>> tmpDownloadRecordArrayLists = service.activeTasks.values();
        for (ArrayList<DownloadRecord> recordArr : tmpDownloadRecordArrayLists) {
            if (recordArr != null) {
                for (DownloadRecord record : recordArr) {
                    if (service.taskManager.hasTask(record.id)) {
                        runningTaskCount++;
                        break;
                    }
                }
            }
        }
        Logger.debug("runningTaskCount=" + runningTaskCount);
        return runningTaskCount;

    }

    /**
     * Passing false means the stored notification is posted once more and dropped from the map
     * instead of being cancelled.
     */
    public static void removeNotification(DownloadService service, int notificationId) {
        service.removeNotification(notificationId, false);
    }

    /**
     * The private method only rewrites the stored Notification; posting it is left to the caller,
     * as flushActiveTasks does through removeNotification.
     */
    public static void buildPausedNotification(DownloadService service, int notificationId, List recordArr) {
        service.buildPausedNotification(notificationId, recordArr);
    }

    /**
     * Chooses the table by record type through updateRecordInDb; errorState is not written.
     */
    public static void persistRecord(DownloadService service, DownloadRecord record) {
        service.updateRecordInDb(record);
    }

    /**
     * Reads the current state and compares it with lastNetworkState; on arrival at Wi-Fi from any
     * other state it sends request 11003 to the host of provider 1 with this service as listener,
     * so onRequestFinished or onRequestError decides whether downloads resume or stop.
     */
    private void checkNetworkState() {
        final NetworkType newState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        if (lastNetworkState != NetworkType.WIFI && newState == NetworkType.WIFI) {//并非wifi -》 wifi
            String host = HostProviderFactory.getProvider(1).getHost();
            GameRequestManager sender = GameRequestManager.getInstance();
            Request request = new Request(11003);
            request.setRequestPath(host);
            sender.send(request, this);
        }

        Logger.debug("Download#LastNetworkState: %s, %s", lastNetworkState, newState.toString());

        // Stops only on two transitions: Wi-Fi to any other state, or any state other than
        // UNAVAILABLE to UNAVAILABLE; a change between two connected non-Wi-Fi states, or
        // UNAVAILABLE to UNAVAILABLE, stops nothing.
        if (lastNetworkState == NetworkType.WIFI && newState != NetworkType.WIFI ||
                lastNetworkState != NetworkType.UNAVAILABLE && newState == NetworkType.UNAVAILABLE) {
            // Posts the stop only when the manager holds tasks; isAllDelete false keeps the
            // notifications visible.
            if (taskManager.getTaskCount() > 0) {
                stopAllTasks(false, true);
            }
        }

        // Updated last, so both checks above compare against the previous state.
        lastNetworkState = newState;
    }

    /**
     * 移除与通知栏绑定的对应的Notification
     *
     * @param taskHashCode
     * @param cancelNotification
     */
    private void removeNotification(int taskHashCode, boolean cancelNotification) {
        // The id is dropped from the map in both branches; with cancelNotification false the last
        // stored Notification is posted one more time so it stays on screen but is no longer
        // tracked, and if nothing was stored nothing happens.
        Notification notification = notifications.remove(taskHashCode);
        if (cancelNotification) {
            NotificationHelper.getNotificationManager().cancel(taskHashCode);
        } else {
            if (notification != null) {
                NotificationHelper.postNotification(taskHashCode, notification);
            }
        }
    }

    /**
     * Matches by id only, not by object identity; an empty list gives false.
     */
    private static boolean containsRecord(List<DownloadRecord> records, DownloadRecord record) {
        boolean exist = false;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).id == record.id) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Only posts the queue runnable to workThread; nothing starts on the caller's thread.
     */
    public static void resumeTasks(DownloadService service) {
        service.scheduleResumeTasks();
    }

    @Override
    public void onNotify(cn.brivovia.genericframework.basic.Notification notification) {
        // Reacts only to the network-state notification id registered in onCreate; other ids are
        // ignored.
        if ("base_biz_network_state_changed".equals(notification.mId)) {
            checkNetworkState();
        }
    }

    /**
     * 监听视频播放完成结束回调方法
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // Frees the player's resources once playback ends; it can't be used afterwards.
        player.release();
    }

    @Override
    public void onCreate() {
        Logger.info("Download#DownloadService onCreate");
        instance = this;
        application = BrivoViaClientApplication.getInstance();

        // The database helper comes from SingletonRegistry, so the same instance is used by every
        // caller that asks for it there.
        downloadDao = SingletonRegistry.getInstance(DownloadDatabase.class);

        // The manager is built with a user agent from UserAgentBuilder, and init runs before any
        // task can be started on it.
        taskManager = new DownloadManager(UserAgentBuilder.build(this));
        taskManager.init();

        // Storing the current state first makes the checkNetworkState call see no transition, so
        // neither the Wi-Fi request nor the stop fires at creation; when created on Wi-Fi the
        // resume is done directly below instead.
        lastNetworkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        checkNetworkState();

        // Resumes only when created on Wi-Fi: broadcasts the resume-all message and posts the
        // queue runnable; otherwise waiting groups stay until a later change to Wi-Fi.
        if (lastNetworkState == NetworkType.WIFI) {
            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_all_download_app");
            scheduleResumeTasks();
        }

        // Registered here and unregistered in onDestroy, so checkNetworkState runs only while the
        // service lives.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
        workThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The returned Binder exposes no methods; clients reach the service through start intents
        // or the static instance.
        return new Binder();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        if (!workThread.isAlive()) {
            workThread.start();
        }
        Logger.debug("Download#onStartCommand");
        // A null intent is skipped; only the return value applies then.
        if (intent != null) {
            // Two kinds of intent arrive: one carrying a parcelled DownloadRecord, posted for
            // update with addQueue defaulting to false, and one from a notification button
            // carrying an action code, gameId (default -1) and pkgName.
            if (intent.hasExtra("downloadRecord")) {
                DownloadRecord record = intent.getParcelableExtra("downloadRecord");
                boolean addQueue = intent.getBooleanExtra("addQueue", false);
                enqueueRecordUpdate(record, addQueue);
            } else if (intent.hasExtra("notify_btn_action")) {
                int gameId = intent.getIntExtra("gameId", -1);
                String pkgName = intent.getStringExtra("pkgName");
                int action = intent.getIntExtra("notify_btn_action", 0);
                // Codes come from createActionIntent calls in this class: 1 is the pause button of
                // the starting and downloading notification, 2 the resume button of the paused
                // one, 3 the retry button of the error one, 4 the install button of the completed
                // one; 5 shares 4's branch and unknown codes do nothing.
                switch (action) {
                    case 1: {
                        // Stops with isUserPause false, unlike the error path in DownloadCallback,
                        // which passes true.
                        stopDownloadTask(gameId, pkgName, false);
                    }
                    break;

                    case 2:
                    case 3: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("game_id", gameId);
                        bundle.putString("bundle_package_name", pkgName);
                        // Resume and retry are not started here but broadcast as a message with
                        // the game id and package name for other code to handle.
                        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
                    }
                    break;

                    case 4:
                    case 5: {
                        StatManager.getInstance().recordStatKey("btn_install`tzl`" + gameId + "`");
                        // The record is looked up again by game id and package name; if the
                        // database no longer has it, no install happens.
                        DownloadRecord record = downloadDao.getRecord(gameId, pkgName);
                        if (record != null) {
                            GamePackageInstaller.getInstance().install(record);
                        }
                    }
                    break;
                }
            }
        }
        // START_NOT_STICKY tells Android not to recreate the service after it is killed;
        // restarting is left to whoever sends the next start intent.
        return START_NOT_STICKY;

    }

    @Override
    public void onDestroy() {
        Logger.debug("Download#onDestroy");
        // Posts a stop of all tasks with notifications deleted, informs other processes over IPC
        // that the service is gone, unregisters the network listener, shuts the manager down and
        // wakes workThread.
        instance = null;
        stopAllTasks(true, true);
        IPCNotificationTransfer.sendNotification("base_biz_downloaded_service_killed");
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_network_state_changed", this);
        taskManager.uninit();
        taskManager = null;
        workThread.wakeUp();
    }

    /**
     * Package rows are keyed by gameId plus pkgName, packet rows by record id; errorState is not
     * saved here, unlike the updateRecordWithErrorState paths.
     */
    private void updateRecordInDb(DownloadRecord record) {
        if (record.type == DownloadRecord.APP_TYPE) {
            downloadDao.updateRecord(record.gameId, record.pkgName, record.downloadedBytes, record.fileLength, record.downloadState);
        } else {
            downloadDao.updatePacketRecord(record.id, record.downloadedBytes, record.fileLength, record.downloadState);
        }
    }

    /**
     * 通过队列更新下载进度
     *
     * @param record
     */
    private void enqueueRecordUpdate(DownloadRecord record, boolean addQueue) {
        // addQueue is passed unchanged to ServiceResumeRunnable, which decides what it means.
        workThread.post(new ServiceResumeRunnable(this, record, addQueue));
    }

    /**
     * These static getters return the service's own live collections, not copies, so runnables
     * that use them change the service's state directly.
     */
    public static ConcurrentLinkedQueue<String> getWaitingKeys(DownloadService service) {
        return service.waitingKeys;
    }

    public static Map<String, ArrayList<DownloadRecord>> getPausedTasks(DownloadService service) {
        return service.pausedTasks;
    }

    public static void postRecordUpdate(DownloadService service, DownloadRecord record) {
        service.enqueueRecordUpdate(record, false);
    }

    public static Map<String, ArrayList<DownloadRecord>> getActiveTasks(DownloadService service) {
        return service.activeTasks;
    }

    public static DownloadManager getTaskManager(DownloadService service) {
        return service.taskManager;
    }

    public static DownloadDatabase getDownloadDao(DownloadService service) {
        return service.downloadDao;
    }

    /**
     * 禁用所有下载任务，加入到暂停任务队列中，并在通知栏上显示每个任务的通知Notification
     *
     * @param isAllDelete      是否全部删除Notification
     * @param scheduleNewTasks
     */
    public final void stopAllTasks(boolean isAllDelete, boolean scheduleNewTasks) {
        // Both flags are passed unchanged to ServiceRefreshRunnable; this call returns before any
        // task is stopped.
        workThread.post(new ServiceRefreshRunnable(this, isAllDelete, scheduleNewTasks));
    }

    /**
     * 禁用下载任务
     *
     * @param gameId
     * @param pkgName
     */
    public final void stopDownloadTask(int gameId, String pkgName, boolean isUserPause) {
        Logger.debug("Download#stopDownloadTask");
        // Posted, so the task is still running when this method returns.
        this.workThread.post(new ServiceFinishRunnable(this, gameId, pkgName, isUserPause));
    }

    public final void startDownloadTask(int gameId, String pkgName) {
        // Posted like the stop, so retry runs later on workThread.
        this.workThread.post(new ServiceRetryRunnable(this, gameId, pkgName));
    }

    public final void restoreTasks() {
        // Posts one retry per unfinished record, so a game with a package and two unfinished
        // packets gets three posts with the same gameId and pkgName; null entries are skipped.
        List<DownloadRecord> records = downloadDao.getUnfinishedRecords();
        for (int i = 0; i < records.size(); i++) {
            DownloadRecord record = records.get(i);
            if (record != null) {
                startDownloadTask(record.gameId, record.pkgName);
            }
        }
    }

    public final void pauseTask(DownloadRecord record) {
        // If the group is not active but is waiting, it is taken out of both waitingKeys and
        // pausedTasks and handled like an active group; when the key is active, only the active
        // list is handled.
        String key = AppUtils.joinIdAndName(record.gameId, record.pkgName);
        ArrayList<DownloadRecord> runningTasks = activeTasks.get(key);
        if (runningTasks == null && pausedTasks.containsKey(key)) {
            waitingKeys.remove(key);
            runningTasks = pausedTasks.remove(key);
        }
        // Each record is killed in the manager, set to PAUSE with no error and saved; removing
        // from activeTasks is then a no-op for a group that was only waiting.
        if (runningTasks != null) {
            for (int i = 0; i < runningTasks.size(); i++) {
                DownloadRecord r = runningTasks.get(i);
                taskManager.killTask(r.id);
                r.downloadState = DownloadRecord.STATE_PAUSE;
                r.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                updateRecordInDb(r);
            }
            activeTasks.remove(key);
        }

        // The rest runs even when the key was in neither map: cancel the group's notification,
        // update install state with code 2, post the queue runnable so another waiting group can
        // start, and drop the game id from both share lists.
        removeNotification(key.hashCode(), true);
        DownloadStateHelper.updateInstallState(record, 2);
        scheduleResumeTasks();
        QuickDownloadManager.removeGameIdFromBrowserShare(record.gameId);
        QuickDownloadManager.removeGameIdFromPullUpShare(record.gameId);
    }

    /**
     * The only place a ServiceQueueRunnable is posted; pause, resume, completion and the Wi-Fi
     * request all go through it.
     */
    private void scheduleResumeTasks() {
        workThread.post(new ServiceQueueRunnable(this));
    }

    /**
     * 添加到暂停的任务队列
     *
     * @param key
     * @param record
     */
    public static void addWaitingTask(DownloadService service, final String key, DownloadRecord record) {
        // Marks the record PENDING and saves it before queueing; a new key gets a fresh list, an
        // existing key gets the record appended unless one with the same id is there, and the key
        // enters waitingKeys only once.
        ArrayList<DownloadRecord> brothers = service.pausedTasks.get(key);

        record.downloadState = DownloadRecord.STATE_PENDING;
        service.updateRecordInDb(record);

        if (brothers == null) {
            brothers = new ArrayList<DownloadRecord>();
            brothers.add(record);

            service.pausedTasks.put(key, brothers);
            if (!service.waitingKeys.contains(key)) {
                service.waitingKeys.add(key);
            }
        } else {
            // Adding packet id 7 twice under key K keeps the first object in the list and lists K
            // once, though the second object's PENDING state was still saved above.
            if (!containsRecord(brothers, record)) {
                brothers.add(record);
            }
            if (!service.waitingKeys.contains(key)) {
                service.waitingKeys.add(key);
            }
        }
        // Cancels only the visible entry; the notifications map keeps the object, so a later
        // callback for the group reuses it.
        NotificationHelper.getNotificationManager().cancel(AppUtils.joinIdAndName(record.gameId, record.pkgName).hashCode());
        DownloadStateHelper.dispatchRecordState(record);
    }

    /**
     * 暂停记录集中的所有下载任务，并将进度等信息保存到数据库中，之后清空记录集
     *
     * @param records
     * @param cancelNotification
     * @param errorTemp
     */
    public static void flushActiveTasks(DownloadService service, Map<String, ArrayList<DownloadRecord>> records,
                                        boolean cancelNotification, boolean errorTemp) {
        // For each group: kill every task, save bytes and an error state with a fixed state code,
        // sum the group's bytes, then update the notification and dispatch the group's state
        // through its first record; the map is emptied at the end.
        Iterator<Entry<String, ArrayList<DownloadRecord>>> iterator = records.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ArrayList<DownloadRecord>> mapEntry = iterator.next();

            int notificationId = mapEntry.getKey().hashCode();
            ArrayList<DownloadRecord> recordArr = mapEntry.getValue();

            int state;
            // The same code is written for every record of the group: 9 when errorTemp is true, 2
            // otherwise.
            if (errorTemp) {
                state = 9;
            } else {
                state = 2;
            }
            // Null or empty groups are skipped here but still removed by the final clear.
            if (recordArr != null && recordArr.size() > 0) {
                long recordProgress = 0L;
                long recordLength = 0L;
                for (int i = 0; i < recordArr.size(); i++) {
                    DownloadRecord record = recordArr.get(i);
                    service.taskManager.killTask(record.id);
                    // Downloaded 5,000 of 5,000 marks success; a record whose length is still 0 is
                    // also marked, since 0 >= 0.
                    if (record.downloadedBytes >= record.fileLength) {
                        record.isDownSuccess = true;
                    }
                    boolean isWifi;
                    // With errorTemp the network is read per record; off Wi-Fi gives
                    // WIFI_INTERRUPT, which buildPausedNotification uses to pick its wording.
                    if (errorTemp) {
                        isWifi = NetworkType.WIFI == NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
                        if (!isWifi) {
                            record.errorState = DownloadRecord.ERROR_STATE_WIFI_INTERRUPT;
                        } else {
                            record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                        }
                    } else {
                        record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                    }

                    // These writes save errorState too, and save the chosen code instead of
                    // record.downloadState, so the records' in-memory state is unchanged apart
                    // from the first record below.
                    if (record.type == DownloadRecord.APP_TYPE) {
                        service.downloadDao.updateRecordWithErrorState(record.gameId, record.pkgName,
                                record.downloadedBytes, record.fileLength, state, record.errorState);
                    } else {
                        service.downloadDao.updatePacketRecordWithErrorState(record.id,
                                record.downloadedBytes, record.fileLength, state, record.errorState);
                    }
                    recordProgress += record.downloadedBytes;
                    recordLength += record.fileLength;

                }

                // The group is represented by its first record for both the notification and the
                // state dispatch.
                DownloadRecord pausedRecord = recordArr.get(0);
                // With cancelNotification the entry is cancelled and forgotten; otherwise it is
                // rewritten as paused, posted once and dropped from the map.
                if (cancelNotification) {
                    service.removeNotification(notificationId, cancelNotification);
                } else {
                    service.buildPausedNotification(notificationId, recordArr);
                    service.removeNotification(notificationId, false);
                }

                // Only the first record's downloadState becomes STOP or PAUSE; it is dispatched
                // with the group's summed progress and length.
                if (errorTemp) {
                    pausedRecord.downloadState = DownloadRecord.STATE_STOP;
                    DownloadStateHelper.dispatchDownloadState(pausedRecord, recordProgress, recordLength);
                } else {
                    pausedRecord.downloadState = DownloadRecord.STATE_PAUSE;
                    DownloadStateHelper.dispatchDownloadState(pausedRecord, recordProgress, recordLength);
                }
            }
        }
        // Emptying the passed map, for example activeTasks, after all groups are handled leaves
        // none of them counted as running.
        records.clear();
    }

    /**
     * 构建Notification暂停通知栏消息对象
     *
     * @param notificationId
     * @param recordArr
     */
    private void buildPausedNotification(int notificationId, List<DownloadRecord> recordArr) {
        // Does nothing when no Notification is stored for the id; otherwise cancels the visible
        // entry, sums the group's bytes and lengths and rewrites the content view with a resume
        // action. recordArr must not be empty, since get(0) is used.
        Notification notification = notifications.get(notificationId);
        long progress = 0L;
        long length = 0L;
        if (notification != null) {
            NotificationHelper.getNotificationManager().cancel(notificationId);
            // Records of 30 of 100 and 20 of 50 give progress 50 and length 150, which
            // calcProgress turns into the percent shown.
            for (DownloadRecord r : recordArr) {
                progress += r.downloadedBytes;
                length += r.fileLength;
            }
            double percent = ToastUtil.calcProgress(progress, length);
            NotificationBuilder builder = new NotificationBuilder(application);
            notification.icon = R.drawable.notification_icon;
            // Replaces the FLAG_NO_CLEAR used while downloading, so the paused entry disappears
            // when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            builder.title = recordArr.get(0).appName;
            // The percent is truncated to an int for the progress bar.
            builder.progress = (int) percent;
            builder.networkIconVisibility = View.GONE;
            builder.actionText = "\u7ee7\u7eed";
            // Shows the time the notification was first created, not the time of the pause.
            builder.time = ToastUtil.formatTime(notification.when);
            builder.actionVisibility = View.VISIBLE;
            builder.progressVisibility = View.VISIBLE;
            builder.text1Visibility = View.VISIBLE;
            builder.text2Visibility = View.VISIBLE;
            builder.iconRes = R.drawable.icon_notify_pause;
            // Wording depends only on the first record's errorState.
            if (recordArr.get(0).errorState == DownloadRecord.ERROR_STATE_WIFI_INTERRUPT) {
                notification.tickerText = recordArr.get(0).appName + " \u6682\u505c\u4e0b\u8f7d(\u7f51\u7edc\u4e2d\u65ad)";
                builder.text1 = "\u5df2\u6682\u505c(\u7f51\u7edc\u4e2d\u65ad)";
            } else {
                notification.tickerText = recordArr.get(0).appName + " \u6682\u505c\u4e0b\u8f7d";
                builder.text1 = "\u5df2\u6682\u505c";
            }
            builder.text2 = ToastUtil.formatPercent(percent);
            // Action code 2 leads to the resume branch of onStartCommand.
            builder.createActionIntent(2, recordArr.get(0).gameId,
                    recordArr.get(0).pkgName);
            notification.contentView = builder.buildRemoteViews();
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {

        // Success of the request sent on reaching Wi-Fi resumes downloads: broadcasts resume-all
        // and posts the queue runnable; the result data is ignored.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_all_download_app");
        scheduleResumeTasks();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int totalRetryTimes, String msg) {
        // Failure stops all tasks but keeps notifications; the null check covers a reply arriving
        // after onDestroy cleared taskManager.
        if (taskManager != null && taskManager.getTaskCount() > 0) {
            stopAllTasks(false, true);
        }
    }

    /**
     * 将记录加入正在下载的记录集，并交给taskManager开始下载
     *
     * @param service
     * @param record
     */
    public static void startTask(DownloadService service, DownloadRecord record) {
        // Registers the record in its group, then, unless it is already COMPLETE, marks it INIT,
        // saves it and hands it to the manager with a callback; any exception on the way is only
        // logged.
        String key = AppUtils.joinIdAndName(record.gameId, record.pkgName);
        ArrayList<DownloadRecord> brothers = service.activeTasks.get(key);
        if (brothers == null) {
            brothers = new ArrayList<DownloadRecord>();
            service.activeTasks.put(key, brothers);
        }
        int i;
        // A record with the same id is removed and the new one appended, ending the loop early so
        // i stays below size; with no match i equals size and the record is appended. For [A(1),
        // B(2)] and id 2 the list becomes [A, new] with i 1; id 3 ends with i 2 and appends.
        for (i = 0; i < brothers.size(); i++) {
            DownloadRecord r = brothers.get(i);
            if (r.id == record.id) {
                brothers.remove(r);
                brothers.add(record);
                break;
            }
        }
        if (i == brothers.size()) {
            brothers.add(record);
        }
        // A COMPLETE record is only registered in the group; no download is started for it.
        if (record.downloadState != DownloadRecord.STATE_COMPLETE) {
            try {
                String appName;
                if (record.type == DownloadRecord.APP_TYPE) {
                    appName = record.appName;
                } else {
                    // Packets take the group's first record's name, which is the packet itself
                    // when the group was empty.
                    appName = brothers.get(0).appName;
                }
                record.downloadState = DownloadRecord.STATE_INIT;
                record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                service.updateRecordInDb(record);
                // Reuses the callback already registered for this id; the cast assumes it is a
                // DownloadCallback, and a failed cast lands in the catch below.
                DownloadCallback callback = (DownloadCallback) service.taskManager.getListener(record.id);
                if (callback != null) {
                    if (record.type == DownloadRecord.APP_TYPE) {
                        callback.record = record;
                    } else {
                        // A packet keeps the byte counts its existing callback already tracked,
                        // not the values carried by the incoming record.
                        record.downloadedBytes = callback.record.downloadedBytes;
                        record.fileLength = callback.record.fileLength;
                        callback.record = record;
                    }
                    // Puts the callback's Notification back into the map so later pauses find it
                    // again after a flush removed it.
                    service.notifications.put(AppUtils.joinIdAndName(record.gameId, record.pkgName).hashCode(), callback.notification);
                } else {
                    callback = service.new DownloadCallback(record, appName);
                }
                service.taskManager.startDownload(record, callback);
                // Missing keys in the saved progress count as 0 bytes and 0 length.
                JSONObject progress = service.downloadDao.getDownloadProgress(record.gameId, record.pkgName);
                DownloadStateHelper.dispatchDownloadState(record,
                        progress.has("downloadBytes") ? progress.getLong("downloadBytes") : 0L,
                        progress.has("downloadLength") ? progress.getLong("downloadLength") : 0L);
            } catch (Exception e) {
                Logger.info(e);
            }
        }
    }

    /**
     * 根据错误码返回需要提示的文字，无需提示时返回null
     */
    private String errorTips(int error) {
        // Maps a download error code to a string resource shown as a toast; for example 309 or 300
        // returns null and shows nothing.
        switch (error) {
            case -1:
            case 313:
                return getString(R.string.txt_download_network_environment_error);
            case 301:
            case 302:
            case 303:
                return getString(R.string.txt_download_network_return_error);
            case 304:
                return getString(R.string.txt_download_io_error);
            case 305:
                return getString(R.string.txt_download_network_conn_error);
            default:
                return null;
        }
    }

    /**
     * One callback per record; all callbacks of a group share the key and notification id, so a
     * package and its packets draw into one notification. Its methods are synchronized on the
     * callback itself, not on the group.
     */
    final class DownloadCallback implements UnzipCallback {

        DownloadRecord record;
        private String appName;
        private String taskKey;
        private int notificationId;
        Notification notification;
        private NotificationBuilder notificationBuilder;

        public DownloadCallback(DownloadRecord record, String appName) {
            this.record = record;
            this.appName = appName;
            taskKey = AppUtils.joinIdAndName(record.gameId, record.pkgName);
            // The same id is what pauseTask and addWaitingTask cancel and what
            // buildPausedNotification looks up.
            notificationId = taskKey.hashCode();
            // Reuses the group's Notification if another record's callback made one; otherwise
            // builds one with the current time, small icon and content intent and stores it.
            notification = notifications.get(notificationId);
            if (notification == null) {
                Context c = DownloadService.this.getApplicationContext();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(c);
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.drawable.notification_icon);
                builder.setContentIntent(ToastUtil.getContentIntent());
                this.notification = builder.build();
                notifications.put(notificationId, notification);
            }
            // The field is still null at this point, so every callback gets its own builder.
            if (notificationBuilder == null) {
                notificationBuilder = new NotificationBuilder(DownloadService.this);
            }

        }

        @Override
        @SuppressWarnings("unchecked")
        public final synchronized void onStart() {
            Logger.debug("Download#onPrepare");

            // Saves -1 for bytes and length with state 0 before anything is transferred.
            record.downloadState = DownloadRecord.STATE_INIT;
            record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
            if (record.type == DownloadRecord.APP_TYPE) {
                getDownloadDao(DownloadService.this).updateRecord(record.gameId, record.pkgName, -1L, -1L,
                        0);
            } else {
                getDownloadDao(DownloadService.this).updatePacketRecord(record.id, -1L,
                        -1L, 0);
            }

            List<DownloadRecord> subRecords = getActiveTasks(DownloadService.this).get(taskKey);
            // The starting notification is shown only when every record in the group is INIT and
            // none is PACKET_TYPE, so a group with any packet never shows it; an empty or missing
            // group skips the whole block.
            if (subRecords != null && subRecords.size() > 0) {
                boolean noDownloading = true;
                for (int i = 0; i < subRecords.size(); i++) {
                    DownloadRecord sub = subRecords.get(i);
                    //全部尚未开始
                    if (sub.downloadState != DownloadRecord.STATE_INIT) {
                        noDownloading = false;
                        break;
                    }
                    //存在类型为1的任务时不显示启动通知
                    else if (sub.type == DownloadRecord.PACKET_TYPE) {
                        noDownloading = false;
                        break;
                    }
                }
                // Flags and ticker are set on the shared object even when nothing is posted, so
                // the next post carries them.
                notification.flags = Notification.FLAG_NO_CLEAR;
                notification.tickerText = appName + " \u542f\u52a8\u4e0b\u8f7d";
                if (noDownloading) {
                    //从数据库中读取进度
                    JSONObject progress = getDownloadDao(DownloadService.this).getDownloadProgress(record.gameId, record.pkgName);
                    long downloadBytes = 0L;
                    long totalBytes = 0L;
                    try {
                        // On JSONException both values stay 0 and the state is still dispatched.
                        downloadBytes = progress.has("downloadBytes") ? progress.getLong("downloadBytes") : 0L;
                        totalBytes = progress.has("downloadLength") ? progress.getLong("downloadLength") : 0L;
                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                    DownloadStateHelper.dispatchDownloadState(record, downloadBytes, totalBytes);
                    notificationBuilder.title = appName;
                    notificationBuilder.text1 = "\u542f\u52a8\u4e0b\u8f7d\u4e2d...";
                    notificationBuilder.text2 = "";
                    notificationBuilder.time = ToastUtil.formatTime(notification.when);
                    notificationBuilder.actionVisibility = View.VISIBLE;
                    notificationBuilder.text1Visibility = View.VISIBLE;
                    notificationBuilder.text2Visibility = View.VISIBLE;
                    // The progress bar is hidden while starting, and the action is pause with code
                    // 1.
                    notificationBuilder.progressVisibility = View.GONE;
                    notificationBuilder.networkIconVisibility = View.GONE;
                    notificationBuilder.iconRes = R.drawable.icon_notify_download;
                    notificationBuilder.actionText = "\u6682\u505c";
                    notificationBuilder.createActionIntent(1, record.gameId,
                            record.pkgName);
                    notification.contentView = notificationBuilder.buildRemoteViews();
                    NotificationHelper.postNotification(notificationId, notification);
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final synchronized void onSizeUpdate(long downloadedBytes, long fileLength, long downloadSpeed) {
            Logger.debug("Download#onProgressUpdate downloadedBytes: %d, fileLength: %d, speed:%d", downloadedBytes, fileLength, downloadSpeed);
            // A zero length ends the call with nothing saved; record.fileLength itself is never
            // set from this argument.
            if (fileLength == 0L) {
                return;
            }
            record.downloadSpeed = downloadSpeed;
            record.downloadedBytes = downloadedBytes;
            record.downloadState = DownloadRecord.STATE_DOWNLOADING;
            persistRecord(DownloadService.this, record);
            // Bytes, lengths and speeds are summed over the group; meeting a record whose state is
            // 0 or below ends the loop and skips all updates.
            List<DownloadRecord> subRecords = getActiveTasks(DownloadService.this).get(taskKey);
            if (subRecords != null) {
                boolean isDownloading = true;
                long downloadProgress = 0L;
                long downloadLength = 0L;
                int downloadSpeed2 = 0;
                for (int i = 0; i < subRecords.size(); i++) {
                    DownloadRecord sub = subRecords.get(i);
                    downloadProgress += sub.downloadedBytes;
                    downloadLength += sub.fileLength;
                    downloadSpeed2 += sub.downloadSpeed;
                    //存在尚未开始的任务,认为未开始
                    if (sub.downloadState <= 0) {
                        isDownloading = false;
                        break;
                    }
                }

                if (isDownloading) {
                    // If the summed progress exceeds the summed length, progress is set just under
                    // it: length 1,000,000 and progress 1,000,050 give 1,000,000 - 100 = 999,900,
                    // so it shows under 100 percent.
                    if (downloadLength - downloadProgress < 0L) {
                        Logger.warn("Download#downloadLength(%d) less then downloadProgress(%d)", downloadLength, downloadProgress);
                        downloadProgress = downloadLength - downloadLength / 10000;
                    }
                    record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;

                    // A zero total length sends no event and draws no notification.
                    if (downloadLength > 0L) {
                        record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                        // Group totals go to other processes over IPC and to the state callback
                        // under code "104".
                        IPCNotificationTransfer.sendNotification("base_biz_download_event_progress_update",
                                "download_event_data", new DownloadEventData(record, downloadProgress, downloadLength, downloadSpeed2));
                        if (record.downloadState != DownloadRecord.STATE_ERROR && record.downloadState != DownloadRecord.STATE_STOP) {
                            record.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                        }
                        try {
                            JSONObject event = new JSONObject();
                            event.put("downloadedBytes", downloadProgress);
                            event.put("fileSize", downloadLength);
                            event.put("downloadSpeed", downloadSpeed2);
                            DownloadStateHelper.sendStateCallback(record, "104", event);
                        } catch (JSONException e) {
                            Logger.info(e);
                        }

                        double downloadPercent = ToastUtil.calcProgress(downloadProgress, downloadLength);
                        String durationTxt = ToastUtil.formatSize((long) downloadSpeed2) + "/s";
                        // 计算剩余时间

                        if (downloadSpeed2 > 0) {
                            // Remaining time is what is left divided by the summed speed:
                            // 60,000,000 left at 2,000,000 gives 30; integer division makes
                            // anything under one unit 0, and then no suffix is added.
                            int timeLeft = (int) ((downloadLength - downloadProgress) / downloadSpeed2);
                            if (timeLeft > 0)
                                durationTxt = durationTxt + "(\u5269" + ToastUtil.formatTime(timeLeft) + ")";
                        }

                        notificationBuilder.title = appName;
                        notificationBuilder.text1 = durationTxt;
                        notificationBuilder.text2 = ToastUtil.formatProgress(downloadPercent);
                        notificationBuilder.text1Visibility = View.VISIBLE;
                        notificationBuilder.text2Visibility = View.VISIBLE;
                        notificationBuilder.actionVisibility = View.VISIBLE;
                        notificationBuilder.progressVisibility = View.VISIBLE;
                        notificationBuilder.networkIconVisibility = View.VISIBLE;
                        notificationBuilder.time = ToastUtil.formatTime(notification.when);
                        notificationBuilder.progress = (int) downloadPercent;
                        notificationBuilder.iconRes = R.drawable.icon_notify_download;
                        notificationBuilder.actionText = "\u6682\u505c";
                        notificationBuilder.createActionIntent(1, record.gameId,
                                record.pkgName);
                        notification.contentView = notificationBuilder.buildRemoteViews();
                        // FLAG_NO_CLEAR keeps the entry while downloading.
                        notification.flags = Notification.FLAG_NO_CLEAR;
                        NotificationHelper.postNotification(notificationId, notification);
                    }
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final synchronized void onComplete(long downloadedBytes, long fileLength, long writeDataLength) {
            Logger.debug("Download#onComplete#downloadedBytes:" + downloadedBytes + " fileLength:" + fileLength);

            // Saves the record as COMPLETE with state 3; isDownSuccess then makes a repeated
            // completion, or one for a record flushActiveTasks already marked full, return before
            // stats, notification or install.
            record.downloadState = DownloadRecord.STATE_COMPLETE;
            record.downloadSpeed = 0;
            record.downloadedBytes = downloadedBytes;

            if (record.type == DownloadRecord.APP_TYPE) {
                getDownloadDao(DownloadService.this).updateRecord(record.gameId, record.pkgName, downloadedBytes,
                        fileLength, 3);

                if (record.isDownSuccess) {
                    return;
                }
                StatManager.getInstance().recordStatKey("downapksuccess`" + record.gameId + "`" + fileLength + "`" + writeDataLength);
                record.isDownSuccess = true;

            } else {
                getDownloadDao(DownloadService.this).updatePacketRecord(record.id, downloadedBytes,
                        fileLength, 3);

                if (record.isDownSuccess) {
                    return;
                }
                StatManager.getInstance().recordStatKey("downdatasuccess`" + record.gameId + "`" + record.id + "`" + fileLength + "_" + writeDataLength);
                record.isDownSuccess = true;
            }

            // The group is finished only when every record is COMPLETE; then comes the final stat,
            // the notification, removal from activeTasks, dispatch of the first record's state,
            // install and a queue post.
            List<DownloadRecord> subRecords = getActiveTasks(DownloadService.this).get(taskKey);
            if (subRecords != null) {
                boolean isDownloading = true;
                for (int i = 0; i < subRecords.size(); i++) {
                    if (subRecords.get(i).downloadState != DownloadRecord.STATE_COMPLETE) {
                        isDownloading = false;
                        break;
                    }
                }
                //所有任务都已完成
                if (isDownloading) {
                    StatManager.getInstance().recordStatKey("downsuccess`" + record.gameId + "`" + fileLength + "`" + writeDataLength + "_" + PayloadCodec.decodeString(record.chId, 0));
                    DownloadRecord r = subRecords.get(0);
                    // auto_install defaults to true and silent_install to false, so with default
                    // settings nothing is posted here.
                    if (SettingsManager.getInstance().getPreferences().getBoolean("auto_install", true) || SettingsManager.getInstance().getPreferences().getBoolean("silent_install", false)) {

                        // 自动或静默安装时不显示下载完成通知

                    } else {
                        notification.tickerText = appName + " \u4e0b\u8f7d\u5b8c\u6210";
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        notificationBuilder.title = appName;
                        notificationBuilder.progressVisibility = View.GONE;
                        notificationBuilder.text1Visibility = View.VISIBLE;
                        notificationBuilder.text2Visibility = View.GONE;
                        notificationBuilder.networkIconVisibility = View.GONE;
                        notificationBuilder.actionVisibility = View.VISIBLE;
                        notificationBuilder.text1 = "\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u51fb\u5b89\u88c5";
                        notificationBuilder.actionText = "\u5b89\u88c5";
                        notificationBuilder.iconRes = R.drawable.icon_notify_install;
                        notificationBuilder.time = ToastUtil.formatTime(notification.when);
                        // Action code 4 leads to the install branch of onStartCommand.
                        notificationBuilder.createActionIntent(4, record.gameId,
                                record.pkgName);
                        notification.contentView = notificationBuilder.buildRemoteViews();
                        NotificationHelper.postNotification(notificationId, notification);
                    }
                    // The group leaves activeTasks before the queue runnable is posted, so it no
                    // longer counts in countRunningTasks.
                    getActiveTasks(DownloadService.this).remove(taskKey);
                    DownloadStateHelper.dispatchRecordState(r);
                    // Installs the group's first record, whichever record completed last.
                    if (SettingsManager.getInstance().getPreferences().getBoolean("auto_install", true)) {
                        GamePackageInstaller.getInstance().install(r);
                    }
                    scheduleResumeTasks();
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final synchronized void onProgress(long downloadedBytes, int error) {
            // 记录第一次失败，防止多次上报
            boolean firstReport = false;
            // Handles a failed download: marks the record ERROR and maps the error code to a
            // stored reason. 300 gives 201; 301 to 305 give 301; 306 and 308 give 304; 307 gives
            // 303; 309 and 311 give 302; others give 900. Codes 306 to 308 send no stat.
            if (record.errorState == DownloadRecord.ERROR_STATE_NO_ERROR) {
                firstReport = true;
            }
            record.downloadedBytes = downloadedBytes;
            record.errorState = DownloadRecord.ERROR_STATE_OTHER_ERROR;
            record.downloadState = DownloadRecord.STATE_ERROR;
            /**
             * 分错误类型处理
             */
            int reason;
            switch (error) {
                case 300:
                    reason = 201;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`wrong_status_code`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                case 301:
                    reason = 301;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`zero_content_length`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                case 302:
                    reason = 301;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`wrong_content_type`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                case 303:
                    reason = 301;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`wrong_resume_state`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                case 304:
                    reason = 301;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`write_data_exception`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                case 305:
                    reason = 301;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`read_data_exception`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                case 306:
                case 308:
                    reason = 304;
                    break;
                case 307:
                    reason = 303;
                    break;
                case 309:
                    reason = 302;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`length_not_match`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                case 311:
                    reason = 302;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`network_unavailable`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;
                default:
                    reason = 900;
                    if (firstReport) {
                        StatManager.getInstance().recordStatKey("downloadfailed`unknown_error`" + record.gameId + "`" + 0 + "_" + error);
                    }
                    break;

            }

            // A toast appears only for codes errorTips maps to text.
            String title = errorTips(error);
            if (title != null) {
                ToastUtil.showToast(title);
            }

            // The database gets the reason as the error state, while the log line below still
            // reads OTHER_ERROR from the record.
            if (record.type == DownloadRecord.APP_TYPE) {
                getDownloadDao(DownloadService.this).updateRecordWithErrorState(record.gameId, record.pkgName,
                        downloadedBytes, record.fileLength, record.downloadState, reason);
            } else {
                getDownloadDao(DownloadService.this).updatePacketRecordWithErrorState(record.id,
                        downloadedBytes, record.fileLength, record.downloadState, reason);
            }

            Logger.trace(">>>> onError reason:" + DownloadStateHelper.getErrorMessage(record));

            record.errorState = reason;
            // Posts a stop with isUserPause true, then dispatches the record's ERROR state.
            DownloadService.this.stopDownloadTask(record.gameId, record.pkgName, true);
            DownloadStateHelper.dispatchRecordState(record);
            // If the group has already left activeTasks, the progress and percent text keep the
            // builder's earlier values.
            List<DownloadRecord> subRecords = getActiveTasks(DownloadService.this).get(taskKey);
            if (subRecords != null) {
                long recordProgress = 0L;
                long recordLength = 0L;
                for (int i = 0; i < subRecords.size(); i++) {
                    DownloadRecord sub = subRecords.get(i);
                    recordProgress += sub.downloadedBytes;
                    recordLength += sub.fileLength;
                }
                if (recordLength - recordProgress < 0L) {
                    Logger.debug("Download#DOWNLOAD_ERROR#fileLength:" + recordLength + " downloadBytes:" + recordProgress);

                }
                double percent = ToastUtil.calcProgress(recordProgress, recordLength);
                notificationBuilder.progress = (int) percent;
                notificationBuilder.text2 = ToastUtil.formatPercent(percent);
            }
            // FLAG_AUTO_CANCEL lets the error entry go away when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationBuilder.title = appName;
            notificationBuilder.progressVisibility = View.VISIBLE;
            notificationBuilder.networkIconVisibility = View.GONE;
            notificationBuilder.actionVisibility = View.VISIBLE;
            notificationBuilder.text1Visibility = View.VISIBLE;
            notificationBuilder.text2Visibility = View.VISIBLE;
            // Reason 302 comes only from codes 309 and 311 and selects the network-interrupted
            // wording.
            if (reason == 302) {
                notificationBuilder.text1 = "\u91cd\u8bd5\u5931\u8d25(\u7f51\u7edc\u4e2d\u65ad)";
            } else {
                notificationBuilder.text1 = "\u91cd\u8bd5\u5931\u8d25(\u7a0d\u540e\u518d\u8bd5)";
            }
            notificationBuilder.actionText = "\u91cd\u8bd5";
            notificationBuilder.time = ToastUtil.formatTime(notification.when);
            notificationBuilder.iconRes = R.drawable.icon_notify_pause;
            // Action code 3 leads to the resume branch of onStartCommand, the same as code 2.
            notificationBuilder.createActionIntent(3, record.gameId,
                    record.pkgName);
            notification.contentView = notificationBuilder.buildRemoteViews();
            NotificationHelper.postNotification(notificationId, notification);
        }
    }

}
