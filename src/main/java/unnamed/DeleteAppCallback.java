/*
 * Answers a message box result by sending a framework message that deletes the given download
 * record and its app, with bundle_only_db set to false.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.FrameworkFacade;

public final class DeleteAppCallback implements MessageBoxDialog.MessageBoxCallback {

    final DialogManager dialogManager;

    final DownloadRecord record;


    public DeleteAppCallback(DialogManager manager, DownloadRecord record) {
        this.dialogManager = manager;
        this.record = record;
    }


    @Override
    public final void onResult(boolean result) {
        // The message is sent whatever the boolean result is. The positive click below does
        // nothing.
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("download_record", record);
        requestBundle.putBoolean("bundle_only_db", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_delete_download_app_and_record", requestBundle);
    }


    @Override
    public final void onPositiveClick() {
    }
}
