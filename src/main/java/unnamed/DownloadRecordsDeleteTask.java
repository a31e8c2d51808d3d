/*
 * Deletes a list of download records on a background thread: each record has its download task and
 * then the record itself deleted, in list order. Only after all deletions does onPostExecute send
 * a cancel and a delete-complete event for each record. A null or empty list makes both phases do
 * nothing. Events go through the local framework environment in the main process and through
 * IPCNotificationTransfer elsewhere.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.List;

final class DownloadRecordsDeleteTask extends AsyncTask<Object, Integer, Object> {
    final List records;
    final boolean deleteFiles;

    DownloadRecordsDeleteTask(List list, boolean deleteFiles) {
        this.records = list;
        this.deleteFiles = deleteFiles;
    }

    protected final Object doInBackground(Object... objects) {
        if (!(this.records == null || this.records.size() <= 0)) {
            for (int i = 0; i < this.records.size(); i++) {
                // Elements must be DownloadRecord; for each one the task is removed before the
                // record, with deleteFiles passed on.
                DownloadAssistant.deleteDownloadTask((DownloadRecord) this.records.get(i));
                DownloadAssistant.deleteRecord((DownloadRecord) this.records.get(i), this.deleteFiles);
            }
        }
        return null;
    }

    protected final void onPostExecute(Object result) {
        // The process is checked once, so all records take the same notification path.
        boolean isMainProcess = ProcessChecker.getInstance().isMainProcess();
        if (this.records != null && this.records.size() > 0) {
            for (int i = 0; i < this.records.size(); i++) {
                // Two events per record, in order: three records send six notifications,
                // alternating cancel and complete.
                if (isMainProcess) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("download_record", (Parcelable) this.records.get(i));
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_download_event_cancel", bundle));
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_delete_download_record_complete", bundle));
                } else {
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_cancel", "download_record", (Parcelable) this.records.get(i));
                    IPCNotificationTransfer.sendNotification("base_biz_delete_download_record_complete", "download_record", (Parcelable) this.records.get(i));
                }
            }
        }
    }
}
