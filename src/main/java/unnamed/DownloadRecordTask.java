/*
 * Resume job holding a record and a byte count. ResumeCheckRunnable calls onResumeAllowed when the
 * check passes and forceDownload when a non-Wi-Fi download goes ahead.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

public abstract class DownloadRecordTask {

    long requiredBytes;

    /**
     * The download record.
     */
    DownloadRecord record;

    public DownloadRecordTask(long requiredBytes, DownloadRecord record) {
        this.requiredBytes = requiredBytes;
        this.record = record;
    }

    protected abstract void onResumeAllowed();

    protected abstract void forceDownload();
}
