/*
 * Reacts to the outcomes of a storage check for one download item. Retry calls
 * performDownloadDirectly, Wi-Fi auto-download calls performQueuedDownload, and forced download
 * calls dispatchDownload with the update flag, caller activity and settings. The no-space handlers
 * write a fallback storage path into the item and call dispatchDownload again. Without such a
 * path, the custom-path result, the device storage info and the matching FlagPair decide between a
 * direct download, a dialog or a toast. The superclass gets the first four constructor arguments,
 * and the overrides read only the other five.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

final class SingleStorageDownloadAction extends DownloadStorageHandler {
    final DownLoadItemDataWrapper downloadItem;
    final DownloadAssistant.DownloadCallback downloadCallback;
    /**
     * Only forwarded to dispatchDownload.
     */
    final boolean isUpdate;
    final Activity callerActivity;
    /**
     * Forwarded to dispatchDownload; internalFlags and externalFlags also pick the dialog when
     * storage is missing.
     */
    final DownloadFlagSet settings;

    SingleStorageDownloadAction(Activity activity, DownloadAssistant.DownloadCallback callback, DownLoadItemDataWrapper item, DownloadFlagSet flags, DownLoadItemDataWrapper downloadItem, DownloadAssistant.DownloadCallback downloadCallback, boolean isUpdate, Activity callerActivity, DownloadFlagSet settings) {
        super(activity, callback, item, flags);
        this.downloadItem = downloadItem;
        this.downloadCallback = downloadCallback;
        this.isUpdate = isUpdate;
        this.callerActivity = callerActivity;
        this.settings = settings;
    }

    @Override
    protected final void retryDownload() {
        DownloadAssistant.performDownloadDirectly(this.downloadItem, this.downloadCallback);
    }

    @Override
    protected final void onAutoDownloadOnWifi() {
        DownloadAssistant.performQueuedDownload(this.downloadItem, this.downloadCallback);
    }

    @Override
    protected final void onForceDownload() {
        DownloadAssistant.dispatchDownload(this.downloadItem, this.isUpdate, this.downloadCallback, this.callerActivity, this.settings);
    }

    @Override
    protected final void onNoSpaceInternal() {
        // False asks for the internal fallback path, and onNoSpaceExternal passes true for the
        // external one; null or empty means there is none.
        String path = AdManager.getStoragePath(BrivoViaClientApplication.getInstance(), false);
        if (TextUtils.isEmpty(path)) {
            int result = DownloadAssistant.checkCustomDownloadPath(BrivoViaClientApplication.getInstance(), this.downloadItem);
            if (result == 1) {
                // Unlike the batch handler, no path is copied here, because the check was made on
                // downloadItem itself; the download then starts the same way retryDownload starts
                // it.
                DownloadAssistant.performDownloadDirectly(this.downloadItem, this.downloadCallback);
            } else if (result == 2) {
                DownloadStorageHandler.showNoStorageDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
            } else if (StorageHelper.getStorageInfo(BrivoViaClientApplication.getInstance()).urls.size() == 0) {
                // Example: checked true and passed false gives the no-storage dialog; checked
                // false, or both flags true, gives the no-capacity dialog.
                if (this.settings.internalFlags.checked && !this.settings.internalFlags.passed) {
                    DownloadStorageHandler.showNoStorageDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
                } else {
                    DownloadStorageHandler.showNoCapacityDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
                }
            } else {
                ToastUtil.show(R.string.txt_cannot_access_internal_storage);
            }
        } else {
            // Overwrites any earlier downloadPath, then reruns the same dispatch as
            // onForceDownload.
            this.downloadItem.downloadPath = path;
            DownloadAssistant.dispatchDownload(this.downloadItem, this.isUpdate, this.downloadCallback, this.callerActivity, this.settings);
        }
    }

    @Override
    protected final void onNoSpaceExternal() {
        String path = AdManager.getStoragePath(BrivoViaClientApplication.getInstance(), true);
        if (TextUtils.isEmpty(path)) {
            int result = DownloadAssistant.checkCustomDownloadPath(BrivoViaClientApplication.getInstance(), this.downloadItem);
            if (result == 1) {
                DownloadAssistant.performDownloadDirectly(this.downloadItem, this.downloadCallback);
            } else if (result == 2) {
                DownloadStorageHandler.showNoStorageDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
            } else if (StorageHelper.getStorageInfo(BrivoViaClientApplication.getInstance()).labels.size() == 0) {
                if (this.settings.externalFlags.checked && !this.settings.externalFlags.passed) {
                    DownloadStorageHandler.showNoStorageDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
                } else {
                    DownloadStorageHandler.showNoCapacityDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
                }
            } else {
                ToastUtil.show(R.string.txt_cannot_access_internal_storage);
            }
        } else {
            this.downloadItem.downloadPath = path;
            DownloadAssistant.dispatchDownload(this.downloadItem, this.isUpdate, this.downloadCallback, this.callerActivity, this.settings);
        }
    }
}
