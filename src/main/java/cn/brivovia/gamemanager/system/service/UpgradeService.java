/*
 * Downloads an upgrade APK in the background and hands it to the installer, showing state in
 * notification id 0. onCreate posts the first notification, and onStartCommand starts one
 * DownloadTask per service instance from the "appUrl" extra. The task writes _upgrade.apk and
 * rejects it unless it matches the installed package name and signatures. onPostExecute then
 * rewrites the same notification as success or failure and stops the service. The static accessors
 * and DownloadTask.service give code outside this class access to progress and notification state.
 */
package cn.brivovia.gamemanager.system.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.DownloadProgressListener;
import unnamed.GzipHttpUtil;
import unnamed.Logger;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.ToastUtil;

/**
 * 更新的时候的后台服务
 *
 */
public class UpgradeService extends Service {

    /**
     * Holds the text and visibility settings that buildRemoteViews turns into the content view;
     * onPostExecute edits it and rebuilds the view.
     */
    private NotificationBuilder progressNotifier;

    /**
     * One Notification object is reused for every post under id 0, so each post replaces the
     * previous one.
     */
    private Notification notification;

    private long downloadProgress;

    /**
     * 是否正在下载
     */
    private boolean isDownloading;

    public static long getDownloadProgress(UpgradeService service) {
        return service.downloadProgress;
    }

    /**
     * Returns the stored value so a caller can set and use it in one expression.
     */
    public static long setDownloadProgress(UpgradeService service, long progress) {
        service.downloadProgress = progress;
        return progress;
    }

    public static NotificationBuilder getProgressNotifier(UpgradeService service) {
        return service.progressNotifier;
    }

    public static Notification getNotification(UpgradeService service) {
        return service.notification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("%s Service onCreate", "Upgrade#");

        progressNotifier = new NotificationBuilder(BrivoViaClientApplication.getInstance());
        progressNotifier.title = getString(R.string.launch_name);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setTicker("开始下载");
        builder.setWhen(System.currentTimeMillis());
        builder.setContent(progressNotifier.buildRemoteViews());
        builder.setContentIntent(ToastUtil.getContentIntent());

        notification = builder.build();

        // Posted before any download starts, so it appears even when the url turns out to be
        // missing.
        NotificationHelper.postNotification(0, notification);
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    /**
     * 升级包须与当前应用包名相同且签名一致
     */
    private boolean matchesInstalledApp(File file) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        // Reads the archive's manifest and signatures without installing it; the result is null
        // when the file does not parse as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null || installed.signatures.length == 0) {
            return false;
        }
        // Comparing as sets ignores order: archive {A,B} matches installed {B,A}, but {A} against
        // {A,B} fails.
        return new HashSet<Signature>(Arrays.asList(archive.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // isDownloading is never reset, so a second start on the same instance only shows a toast.
        if (isDownloading) {
            ToastUtil.showToast("已启动后台下载, 请稍候.");
        } else {
            isDownloading = true;

            String appUrl = intent.getStringExtra("appUrl");
            if (appUrl == null) {
                ToastUtil.showToast("更新地址出错.");
                stopSelf();
            } else {
                new DownloadTask().execute(appUrl);
            }
        }
        // If the process dies before stopSelf, the system restarts the service with this same
        // Intent, and the download runs again.
        return START_REDELIVER_INTENT;
    }


    /**
     * 下载升级包的任务
     */
    public final class DownloadTask extends AsyncTask<String, Object, Boolean> {
        private File apkFile;
        // 下载监听器经由它访问服务
        public final UpgradeService service = UpgradeService.this;

        DownloadTask() {
        }

        // 供下载监听器发布进度
        public static void dispatchProgress(DownloadTask task, Object[] values) {
            task.publishProgress(values);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadApk(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    // apkFile was set by downloadApk before it returned true.
                    Uri uri = Uri.fromFile(apkFile);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // 更新通知
                    progressNotifier.text1 = "下载完成";
                    progressNotifier.text2Visibility = View.GONE;
                    progressNotifier.progressVisibility = View.GONE;
                    progressNotifier.networkIconVisibility = View.GONE;

                    // Sound is added only on success; the failure branch keeps the defaults the
                    // notification was built with.
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.tickerText = getString(R.string.launch_name) + getString(R.string.mygame_download_manager_state_completed);
                    notification.icon = R.drawable.notification_icon;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = progressNotifier.buildRemoteViews();

                    NotificationHelper.postNotification(0, notification);

                    // A launch failure is only logged, so the completed notification stays and
                    // stopSelf still runs.
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                } else {
                    notification.tickerText = getString(R.string.upgrade_failed, getString(R.string.launch_name));
                    notification.icon = R.drawable.notification_icon;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    progressNotifier.text1 = "下载失败";
                    progressNotifier.text2Visibility = View.GONE;
                    progressNotifier.progressVisibility = View.GONE;
                    progressNotifier.networkIconVisibility = View.GONE;

                    notification.contentView = progressNotifier.buildRemoteViews();

                    NotificationHelper.postNotification(0, notification);
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                // Runs after either branch and after any exception, so the service ends once the
                // notification is final.
                stopSelf();
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {

        }

        /**
         * 下载APK过程
         */
        private Boolean downloadApk(String... params) {
            // Stays false if the download fails, throws, or produces a file rejected by
            // matchesInstalledApp.
            boolean result = false;

            String url = params[0];

            try {
                // The file name is fixed, so each run overwrites the previous download.
                apkFile = new File(AppUtils.getUpgradeDir(UpgradeService.this), "_upgrade.apk");

                result = GzipHttpUtil.downloadToFile(url, apkFile, new DownloadProgressListener(this));
                // A downloaded file that is not a build of this package with the same signatures
                // is deleted and reported as a failure.
                if (result && !matchesInstalledApp(apkFile)) {
                    apkFile.delete();
                    result = false;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

            return result;
        }
    }
}
