/*
 * Posted to the main thread after a downloaded package installs when its file should be kept;
 * sends the same delete message as DeleteAppAndRecordTask but with the only-db flag true.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;

final class DeleteRecordOnlyTask implements Runnable {
    final PackageAddedTask outer;
    final DownloadRecord record;

    DeleteRecordOnlyTask(PackageAddedTask outer, DownloadRecord record) {
        this.outer = outer;
        this.record = record;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("download_record", record);
        // True here and false in DeleteAppAndRecordTask; the message name and record are the same
        // in both tasks.
        bundle.putBoolean("bundle_only_db", true);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_delete_download_app_and_record", bundle);
    }
}
