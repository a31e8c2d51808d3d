/*
 * Handles the button clicks of the non-Wi-Fi resume dialog built by ResumeCheckRunnable.
 */
package unnamed;

import android.view.View;

import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

final class WifiDialogListener implements DialogClickListener {
    final DownloadRecordTask task;

    WifiDialogListener(DownloadRecordTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(ActionDialog dialog, View view) {
        // The dialog is dismissed before the id is checked, so a click on any other view only
        // closes it.
        dialog.dismiss();
        switch (view.getId()) {
            // Close reports CancelResumeDownload under ADD_TASK and leaves the task alone.
            case R.id.btn_left:
                ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
                params.put("UserAction", "CancelResumeDownload");
                params.put("CurNetwork", NetworkUtil.getNetworkState().toString());
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, params);
                break;
            // Continue reports ForceDownload under RESUME_TASK, then calls forceDownload.
            case R.id.btn_right:
                params = new ConcurrentHashMap<String, String>();
                params.put("UserAction", "ForceDownload");
                params.put("CurNetwork", NetworkUtil.getNetworkState().toString());
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.RESUME_TASK, params);
                task.forceDownload();
                break;
        }
    }
}
