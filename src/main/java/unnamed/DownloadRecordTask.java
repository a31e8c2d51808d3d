package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

/**
 * Base for a resumable download: subclasses decide what happens once a resume check passes and
 * when the user forces a download.
 */
public abstract class DownloadRecordTask {

    long taskId;

    /**
     * The download record.
     */
    DownloadRecord record;

    public DownloadRecordTask(long taskId, DownloadRecord record) {
        this.taskId = taskId;
        this.record = record;
    }

    protected abstract void onResumeAllowed();

    protected abstract void forceDownload();
}
