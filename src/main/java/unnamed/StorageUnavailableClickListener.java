/*
 * Handles any click in the no-storage dialog. The button id is not inspected, so every click logs
 * a CancelByStorageUnavailable action and dismisses the dialog.
 */
package unnamed;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StorageUnavailableClickListener implements DialogClickListener {
    @Override
    public final void onClick(ActionDialog dialog, View v) {
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        map.put("UserAction", "CancelByStorageUnavailable");
        DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map);
        dialog.dismiss();
    }
}
