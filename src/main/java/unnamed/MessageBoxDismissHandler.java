/*
 * On dialog dismiss, reads the DownloadRecord from the launch intent's extra bundle. It sends the
 * record with cmd 6 to DownloadExecutor through IpcClient, then finishes the activity. If there is
 * no extra bundle, it only finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

public final class MessageBoxDismissHandler implements DialogInterface.OnDismissListener {

    final MessageBoxActivity activity;

    public MessageBoxDismissHandler(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intent intent = MessageBoxActivity.getLaunchIntent(activity);
        Bundle bundle = intent.getBundleExtra("extra_bundle");
        if (bundle != null) {
            // The class loader has to be set before getParcelable, or the bundle may be unable to
            // find the DownloadRecord class while unparcelling.
            bundle.setClassLoader(DownloadRecord.class.getClassLoader());
            DownloadRecord record = bundle.getParcelable("download_record");
            // The new bundle carries only the record and the command. If the extra bundle has no
            // record, parcelable_val is null.
            bundle = new Bundle();
            bundle.putParcelable("parcelable_val", record);
            bundle.putInt("cmd", 6);
            IpcClient.getInstance().send(DownloadExecutor.class, null, bundle);
        }
        activity.finish();
    }
}
