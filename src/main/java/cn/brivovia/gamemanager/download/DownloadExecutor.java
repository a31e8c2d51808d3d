/*
 * Receives download commands as IPC bundles and carries them out against DownloadService.
 * handleBusiness reads the integer "cmd" and dispatches to one private method per command, and
 * every path returns null. A start goes through startService with the record as an intent extra.
 * Stop, cancel and resume reach the running service through its static instance field. When that
 * field is null these commands are not carried out: the service is started instead and the request
 * is dropped. Install hands the record to GamePackageInstaller and does not touch the service.
 */
package cn.brivovia.gamemanager.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import org.json.JSONObject;

import unnamed.GamePackageInstaller;
import unnamed.Logger;
import unnamed.BusinessHandler;
import unnamed.IpcCallback;

public class DownloadExecutor implements BusinessHandler {
    /**
     * Command codes for the "cmd" key; the switch in handleBusiness uses the same values as
     * literals.
     */
    public static final int DOWNLOAD_CANCEL = 3;
    public static final int DOWNLOAD_INSTALL = 6;
    public static final int DOWNLOAD_RESUME = 4;
    public static final int DOWNLOAD_RESUME_ALL = 5;
    public static final int DOWNLOAD_START = 0;
    public static final int DOWNLOAD_STOP = 1;
    public static final int DOWNLOAD_STOP_ALL = 2;
    private static final String TAG = DownloadExecutor.class.getSimpleName();
    /**
     * The application context, so starting the service does not depend on any activity being
     * alive.
     */
    private Context mContext = BrivoViaClientApplication.getInstance();

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, IpcCallback ipcCallback) {
        // getInt returns 0 when "cmd" is absent, so such a bundle is treated as a start command;
        // unknown codes do nothing.
        switch (bundle.getInt("cmd")) {
            case 0:
                startDownload(bundle);
                return null;
            case 1:
                stopDownload(bundle);
                return null;
            case 2:
                stopAllDownload(bundle);
                return null;
            case 3:
                cancelDownload(bundle);
                return null;
            case 4:
                resumeDownload(bundle);
                return null;
            case 5:
                resumeAllDownload();
                return null;
            case 6:
                installDownloadApp(bundle);
                return null;
            default:
                return null;
        }
    }

    private void startDownload(Bundle bundle) {
        // Must be set before getParcelable so the DownloadRecord can be unmarshalled.
        bundle.setClassLoader(DownloadRecord.class.getClassLoader());
        DownloadRecord downloadRecord = (DownloadRecord) bundle.getParcelable("parcelable_val");
        // An absent "add_queue" reads as false. The record and flag are sent as the
        // "downloadRecord" and "addQueue" extras, and startService delivers them to the service's
        // start command even when it is already running.
        boolean addQueue = bundle.getBoolean("add_queue");
        if (downloadRecord != null) {
            Logger.info("download start# gameId:" + downloadRecord.gameId, new Object[0]);
            Intent intent = new Intent(this.mContext, DownloadService.class);
            intent.putExtra("downloadRecord", downloadRecord);
            intent.putExtra("addQueue", addQueue);
            this.mContext.startService(intent);
            return;
        }
        Logger.warn("download record is null !");
    }

    private void stopDownload(Bundle bundle) {
        // If the service instance is null, the stop is not performed; the service is only started.
        if (DownloadService.instance != null) {
            if (bundle != null) {
                int gameId = bundle.getInt("game_id");
                String pkgName = bundle.getString("pkg_name");
                bundle.getBoolean("should_callback_js");
                boolean downloadError = bundle.getBoolean("download_error");
                String jsonText = bundle.getString("json_object");
                // The "json_object" string is only parsed. A null or malformed value throws, the
                // exception is caught and logged, and stopDownloadTask is skipped; "{}", for
                // example, lets the stop go ahead.
                try {
                    new JSONObject(jsonText);
                    DownloadService.instance.stopDownloadTask(gameId, pkgName, downloadError);
                } catch (Exception e) {
                    Logger.error("pause download task error# exception:" + e);
                }
            }
        } else {
            Logger.warn("DownloadService not exists , start it!#");
            this.mContext.startService(new Intent(this.mContext, DownloadService.class));
        }
    }

    private void stopAllDownload(Bundle bundle) {
        if (DownloadService.instance != null) {
            // A null bundle skips the stop, and both flags read as false when absent.
            if (bundle != null) {
                boolean cancelNotify = bundle.getBoolean("cancel_notify");
                boolean autoStop = bundle.getBoolean("auto_stop");
                Logger.info("Ipc#" + TAG + ":pause all download#", new Object[0]);
                DownloadService.instance.stopAllTasks(cancelNotify, autoStop);
            }
        } else {
            Logger.warn("Ipc#DownloadService not exists , start it!#");
            this.mContext.startService(new Intent(this.mContext, DownloadService.class));
        }
    }

    private void cancelDownload(Bundle bundle) {
        if (DownloadService.instance != null) {
            if (bundle != null) {
                bundle.setClassLoader(DownloadRecord.class.getClassLoader());
            }
            // A null bundle or a missing record does nothing; otherwise the record is passed to
            // pauseTask.
            DownloadRecord downloadRecord = bundle != null ? (DownloadRecord) bundle.getParcelable("parcelable_val") : null;
            if (downloadRecord != null) {
                Logger.info("Ipc#" + TAG + " cancel download# gameId:" + downloadRecord.gameId, new Object[0]);
                DownloadService.instance.pauseTask(downloadRecord);
                return;
            }
            return;
        }
        Logger.warn("Ipc#DownloadService not exists , start it!#");
        this.mContext.startService(new Intent(this.mContext, DownloadService.class));
    }

    private void resumeDownload(Bundle bundle) {
        if (DownloadService.instance != null) {
            if (bundle != null) {
                int gameId = bundle.getInt("game_id");
                String pkgName = bundle.getString("pkg_name");
                String jsonText = bundle.getString("json_object");
                // As in stopDownload, a null or unparsable "json_object" skips startDownloadTask
                // and logs the exception.
                try {
                    new JSONObject(jsonText);
                    DownloadService.instance.startDownloadTask(gameId, pkgName);
                } catch (Exception e) {
                    Logger.error("Ipc#resume download task error# exception:" + e);
                }
            }
        } else {
            Logger.warn("Ipc#DownloadService not exists , start it!#");
            this.mContext.startService(new Intent(this.mContext, DownloadService.class));
        }
    }

    private void resumeAllDownload() {
        // Needs no bundle; the running service is asked to restore its tasks.
        if (DownloadService.instance != null) {
            Logger.info("Ipc#" + TAG + ":resume all download#", new Object[0]);
            DownloadService.instance.restoreTasks();
            return;
        }
        Logger.warn("Ipc#DownloadService not exists , start it!#");
        this.mContext.startService(new Intent(this.mContext, DownloadService.class));
    }

    private void installDownloadApp(Bundle bundle) {
        // A null bundle does nothing; a missing record is passed on as null.
        if (bundle != null) {
            bundle.setClassLoader(DownloadRecord.class.getClassLoader());
            GamePackageInstaller.getInstance().install((DownloadRecord) bundle.getParcelable("parcelable_val"));
        }
    }
}
