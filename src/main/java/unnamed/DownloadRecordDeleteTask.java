/*
 * Deletes one download record off the main thread and then announces it. doInBackground removes
 * the record's download task and then the record itself, passing deleteFiles on. onPostExecute,
 * which AsyncTask runs on the UI thread, then sends a cancel event followed by a delete-complete
 * event, both carrying the record under the key download_record.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

final class DownloadRecordDeleteTask extends AsyncTask<Object, Integer, Object> {
    final DownloadRecord record;
    final boolean deleteFiles;

    DownloadRecordDeleteTask(DownloadRecord record, boolean deleteFiles) {
        this.record = record;
        this.deleteFiles = deleteFiles;
    }

    protected final Object doInBackground(Object... objects) {
        DownloadAssistant.deleteDownloadTask(this.record);
        DownloadAssistant.deleteRecord(this.record, this.deleteFiles);
        return null;
    }

    protected final void onPostExecute(Object result) {
        // In the main process the record travels in a local Bundle notification; any other process
        // sends the same two events through IPCNotificationTransfer.
        if (ProcessChecker.getInstance().isMainProcess()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("download_record", this.record);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_download_event_cancel", bundle));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_delete_download_record_complete", bundle));
            // Returning here keeps the IPC path from sending the events a second time.
            return;
        }
        IPCNotificationTransfer.sendNotification("base_biz_download_event_cancel", "download_record", this.record);
        IPCNotificationTransfer.sendNotification("base_biz_delete_download_record_complete", "download_record", this.record);
    }
}
