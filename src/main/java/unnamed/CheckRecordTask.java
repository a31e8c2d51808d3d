/*
 * Runs on a worker thread to check whether a download record already exists for the owner's ID. If
 * one exists, it posts a downloading toast for that app; otherwise it shows the waiting dialog and
 * requests game details with the owner as listener.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class CheckRecordTask implements Runnable {
    final DownloadTask owner;

    CheckRecordTask(DownloadTask instance) {
        this.owner = instance;
    }

    @Override
    public final void run() {
        DownloadRecord record = owner.findRecord();
        if (record != null) {
            final String appName = record.appName;
            ThreadPools.postToMain(new ShowDownloadingToast(owner, appName));
        } else {
            ThreadPools.postToMain(new ShowDialogTask(owner));
            final Request r = ApiRequestFactory.createGameDetailRequest(owner.recordId);
            GameRequestManager.getInstance().sendRequest(r, owner);
        }
    }
}
