/*
 * Reacts to the outcomes of a storage check for a list of download items by starting
 * DownloadAssistant batch downloads. Retry and Wi-Fi auto-download both call performMultiDownload
 * and differ only in its boolean flag, while forced download goes through runMultiDownload with
 * the caller activity and settings. The two no-space handlers look for a fallback storage path,
 * write it into every item and call runMultiDownload again. Without such a path, the custom-path
 * result for firstItem, the device storage info and the matching FlagPair decide between a batch
 * download, a dialog or a toast. The superclass gets the first four constructor arguments, and the
 * overrides read only the other five.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.gx.R;

/**
 * Storage-failure handler for a batch; firstItem stands for the whole list when the storage check is
 * run.
 */
final class BatchStorageDownloadAction extends DownloadStorageHandler {
    /**
     * Raw list; the no-space handlers cast each element to DownLoadItemDataWrapper, so any other
     * element type throws ClassCastException there.
     */
    final List items;
    final DownloadAssistant.DownloadCallback downloadCallback;
    final Activity callerActivity;
    /**
     * Forwarded to runMultiDownload; its internalFlags and externalFlags also choose which dialog
     * the no-space handlers show.
     */
    final DownloadFlagSet settings;
    final DownLoadItemDataWrapper firstItem;

    BatchStorageDownloadAction(Activity activity, DownloadAssistant.DownloadCallback callback, DownLoadItemDataWrapper item, DownloadFlagSet flags, List list, DownloadAssistant.DownloadCallback listener, Activity activity2, DownloadFlagSet settings, DownLoadItemDataWrapper item2) {
        super(activity, callback, item, flags);
        this.items = list;
        this.downloadCallback = listener;
        this.callerActivity = activity2;
        this.settings = settings;
        this.firstItem = item2;
    }

    @Override
    protected final void retryDownload() {
        DownloadAssistant.performMultiDownload(this.items, this.downloadCallback, false);
    }

    @Override
    protected final void onAutoDownloadOnWifi() {
        DownloadAssistant.performMultiDownload(this.items, this.downloadCallback, true);
    }

    @Override
    protected final void onForceDownload() {
        DownloadAssistant.runMultiDownload(this.items, this.callerActivity, this.downloadCallback, this.settings);
    }

    @Override
    protected final void onNoSpaceInternal() {
        // False asks for the internal fallback path, and onNoSpaceExternal passes true; a null or
        // empty result takes the custom-path branch.
        String path = AdManager.getStoragePath(BrivoViaClientApplication.getInstance(), false);
        if (TextUtils.isEmpty(path)) {
            // Only firstItem is checked; on result 1 its resolved path is then copied to every item in
            // the list.
            int result = DownloadAssistant.checkCustomDownloadPath(BrivoViaClientApplication.getInstance(), this.firstItem);
            if (result == 1) {
                for (Object item : this.items) {
                    ((DownLoadItemDataWrapper) item).downloadPath = this.firstItem.downloadPath;
                }
                // Queued through performMultiDownload with true, the same call as
                // onAutoDownloadOnWifi, once every item carries firstItem's path.
                DownloadAssistant.performMultiDownload(this.items, this.downloadCallback, true);
            } else if (result == 2) {
                // Dialogs attach to the framework's current activity, not to callerActivity.
                DownloadStorageHandler.showNoStorageDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
            } else if (StorageHelper.getStorageInfo(BrivoViaClientApplication.getInstance()).urls.size() == 0) {
                // Example: checked true and passed false shows the no-storage dialog; checked
                // false, or checked and passed both true, shows the no-capacity dialog.
                if (this.settings.internalFlags.checked && !this.settings.internalFlags.passed) {
                    DownloadStorageHandler.showNoStorageDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
                } else {
                    DownloadStorageHandler.showNoCapacityDialog(FrameworkFacade.getInstance().getEnvironment().getCurrentActivity());
                }
            } else {
                ToastUtil.show(R.string.txt_cannot_access_internal_storage);
            }
        } else {
            // The fallback path overwrites each item's downloadPath before the download is started
            // again with settings.
            for (Object item : this.items) {
                ((DownLoadItemDataWrapper) item).downloadPath = path;
            }
            DownloadAssistant.runMultiDownload(this.items, this.callerActivity, this.downloadCallback, this.settings);
        }
    }

    @Override
    protected final void onNoSpaceExternal() {
        String path = AdManager.getStoragePath(BrivoViaClientApplication.getInstance(), true);
        if (TextUtils.isEmpty(path)) {
            int result = DownloadAssistant.checkCustomDownloadPath(BrivoViaClientApplication.getInstance(), this.firstItem);
            if (result == 1) {
                for (Object item : this.items) {
                    ((DownLoadItemDataWrapper) item).downloadPath = this.firstItem.downloadPath;
                }
                DownloadAssistant.performMultiDownload(this.items, this.downloadCallback, true);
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
            for (Object item : this.items) {
                ((DownLoadItemDataWrapper) item).downloadPath = path;
            }
            DownloadAssistant.runMultiDownload(this.items, this.callerActivity, this.downloadCallback, this.settings);
        }
    }
}
