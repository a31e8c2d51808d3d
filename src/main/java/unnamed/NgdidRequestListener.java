/*
 * Receives the request outcome for NgdidManager: it updates the manager's state, saves a newly
 * issued identifier and reports to the stored callback. On success, an identifier already held by
 * NgdidStore wins over the server's. Otherwise a non-empty server value is written to both config
 * files and Settings.System and cached in the store. The callback is cleared after one call, so
 * each request reports once.
 */
package unnamed;

import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class NgdidRequestListener implements RequestManager.RequestListener {

    final NgdidManager manager;

    NgdidRequestListener(NgdidManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // State is set before the callback runs, so a requestNgdid call made from inside the
        // callback is not rejected as in flight.
        manager.state = NgdidManager.State.FINISHED;

        if (resultData != null) {
            String uuid = resultData.getString("ngdid");
            // getNgdid reloads from Settings.System and both files when its cache is empty, so an
            // identifier saved elsewhere since the request started is kept instead of the new one.
            String oldNGDID = NgdidStore.getInstance().getNgdid();
            if (!TextUtils.isEmpty(oldNGDID)) {
                uuid = oldNGDID;
                Logger.debug("requestNGDID, onRequestFinished use oldNGDID=" + uuid);
            } else {
                Logger.debug("requestNGDID, onRequestFinished save result=" + uuid);
                NgdidStore store = NgdidStore.getInstance();
                // With an empty uuid nothing is saved, but onSuccess is still called with that
                // empty or null value.
                if (TextUtils.isEmpty(store.ngdid) && !TextUtils.isEmpty(uuid)) {
                    // openConfig creates the file if it is missing; a null result means it could
                    // not be opened or created, and that copy is skipped.
                    ConfigFile sdcardConfigFile = NgdidStore.openConfig(store.filePath);
                    if (sdcardConfigFile != null) {
                        sdcardConfigFile.put("ngdid", uuid);
                    }
                    ConfigFile globalConfigFile = NgdidStore.openConfig(store.globalFilePath);
                    if (globalConfigFile != null) {
                        globalConfigFile.put("ngdid", uuid);
                    }
                    // Writing Settings.System needs the write-settings permission. A
                    // SecurityException here leaves this method before the store field is set and
                    // before the callback runs.
                    Settings.System.putString(NgdidManager.getInstance().context.getContentResolver(), "ngdid", uuid);
                    store.ngdid = uuid;
                }
            }
            // 回传结果/或者第一次保存UUID
            if (manager.callback != null) {
                manager.callback.onSuccess(uuid);
                manager.callback = null;
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int scope, int code, String message) {
        // Only the state and the callback are touched; stored identifiers are left as they are.
        manager.state = NgdidManager.State.FAILED;

        if (manager.callback != null) {
            manager.callback.onError(scope, code, message);
            manager.callback = null;
        }
    }
}
