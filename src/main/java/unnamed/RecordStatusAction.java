/*
 * Both overridden hooks, onResumeAllowed and forceDownload, resume the same download named by type
 * and key, so the two paths behave alike; id and record only go to the superclass.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

final class RecordStatusAction extends DownloadRecordTask {
    final int type;
    final String key;

    RecordStatusAction(long id, DownloadRecord record, int type, String key) {
        super(id, record);
        this.type = type;
        this.key = key;
    }

    @Override
    protected final void onResumeAllowed() {
        DownloadAssistant.resumeDownload(this.type, this.key);
    }

    @Override
    protected final void forceDownload() {
        DownloadAssistant.resumeDownload(this.type, this.key);
    }
}
