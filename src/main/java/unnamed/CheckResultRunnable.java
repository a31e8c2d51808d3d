/*
 * Acts on one result code from DownloadStorageHandler.checkDownload. It first reports an ADD_TASK
 * statistics event describing the network and storage situation, then branches on the code.
 * Failure codes show a toast or dialog and then call notifyListener, so the download callback
 * learns the task was not added. Storage-switch codes go to the handler's
 * handleExternalStorageChange or handleInternalStorageChange helpers or to its abstract onNoSpace
 * hooks. SUCCESS shows any pending notice and calls retryDownload. The branches read the
 * DownloadFlagSet that checkDownload filled in, so those flags tell which checks already failed on
 * this or earlier passes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

final class CheckResultRunnable implements Runnable {
    final int resultCode;
    final CheckResultCallback owner;

    CheckResultRunnable(CheckResultCallback that, int resultCode) {
        this.owner = that;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // The handler is reached through the owning callback; run() reads its activity, item,
        // listener and flag set only when it executes.
        final DownloadStorageHandler handler = owner.handler;
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        StorageInfo hostConfig = StorageHelper.getStorageInfo(application);
        boolean useExternal = AdManager.isPathOnAllowedStorage(hostConfig, handler.item.downloadPath);
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        // The logged value is the result code minus one, so reported numbers are offset by one
        // from the DownloadErrorCode constants.
        map.put("CheckResult", String.valueOf(resultCode - 1));
        map.put("CurNetwork", String.valueOf(NetworkUtil.getNetworkState().toString()));
        map.put("CurLocation", Arrays.toString(AdManager.getDownloadDirs(application)));
        map.put("UsingExternalSDCard", useExternal ? "0" : "1");
        // These counts are the sizes of the same two StorageInfo lists (urls and labels) that
        // checkDownload treats as the two storages.
        map.put("InternalStorageCount", String.valueOf(hostConfig.urls.size()));
        map.put("ExternalStorageCount", String.valueOf(hostConfig.labels.size()));
        map.put("DownloadPath", handler.item.downloadPath);
        DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map);

        if (resultCode == DownloadErrorCode.NETWORK_UNAVAILABLE) { // 网络不可用
            ToastUtil.showToast(R.string.txt_download_network_error);
            DownloadStorageHandler.notifyListener(handler.listener, handler.item);
        } else if (resultCode == DownloadErrorCode.NOT_WIFI) { // 非WiFi网络
            // The preference defaults to true, so the dialog appears until WifiTipsClickListener
            // saves false. After that, a NOT_WIFI result goes straight to onForceDownload.
            if (SettingsManager.getInstance().getPreferences().getBoolean("is_show_wifi_tips_dialog", true)) {
                Context context = BrivoViaClientApplication.getInstance();
                // This builder is also handed to WifiTipsClickListener, which reads the checkbox
                // state from it when a button is clicked.
                CommonAlertView.Builder b = new CommonAlertView.Builder(handler.activity);
                b.setTitle(BrivoViaClientApplication.getInstance().getResources().getString(R.string.title_tips_status))
                        .setContent(context.getString(R.string.txt_download_not_wifi))
                        .setLeftButtonVisible(true)
                        .setLeftButtonText(context.getString(R.string.txt_wifi_auto_download))
                        .setRightButtonVisible(true)
                        .setRightButtonText(context.getString(R.string.txt_continue_download))
                        .setCheckBoxVisible(true)
                        .setCheckBoxText(context.getString(R.string.txt_never_wifi_tips))
                        .setCheckBoxUnchecked();
                ActionDialog.ActionDialogBuilder dBuilder = new ActionDialog.ActionDialogBuilder(handler.activity);
                dBuilder.contentView = b.create();
                dBuilder.cancelable = true;
                dBuilder.canceledOnTouchOutside = true;
                // With autoDismiss off, WifiTipsClickListener dismisses the dialog itself, and it
                // returns early on checkbox clicks so the dialog stays open.
                dBuilder.autoDismiss = false;
                dBuilder.clickListener = new WifiTipsClickListener(handler, b);
                dBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
                dBuilder.build().show();
                StatManager.getInstance().recordEventFull("dialog_wifishow", "all_all", "", "");
            } else {
                handler.onForceDownload();
            }
        } else if (resultCode == DownloadErrorCode.NO_STORAGE) { //无可用磁盘空间
            DownloadStorageHandler.showNoStorageDialog(handler.activity);
            DownloadStorageHandler.notifyListener(handler.listener, handler.item);
        } else if (resultCode == DownloadErrorCode.NO_SPACE) { //内外空间都不足
            DownloadStorageHandler.showNoCapacityDialog(handler.activity);
            DownloadStorageHandler.notifyListener(handler.listener, handler.item);
        } else if (resultCode == DownloadErrorCode.NO_SPACE_CHANGE_TO_EXTERNAL) {
            // internalFlags failing means checkDownload's availability checks on the
            // not-allowed-storage branch already failed. In that case no switch is attempted and
            // the capacity dialog ends the attempt.
            if (handler.state.internalFlags.checked && !handler.state.internalFlags.passed) {
                DownloadStorageHandler.showNoCapacityDialog(handler.activity);
                DownloadStorageHandler.notifyListener(handler.listener, handler.item);
            } else {
                Map<String, String> map1 = new ConcurrentHashMap<String, String>();
                map1.put("UserAction", "NoSpaceChangeToExternal");
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map1);
                handler.onNoSpaceExternal();
            }
        } else if (resultCode == DownloadErrorCode.NO_SPACE_CHANGE_TO_INTERNAL) {
            // Here the alternate directory from checkDownloadPath is tried. Only code 1 (path
            // replaced) retries. Codes 2 and 3 both end with the capacity dialog, unlike the
            // handler helpers, which show the no-storage dialog for 3.
            if (handler.state.externalFlags.checked && !handler.state.externalFlags.passed) {
                int code = handler.checkDownloadPath();
                if (code == 1) {
                    handler.retryDownload();
                } else {
                    DownloadStorageHandler.showNoCapacityDialog(handler.activity);
                    DownloadStorageHandler.notifyListener(handler.listener, handler.item);
                }
            } else {
                Map<String, String> map2 = new ConcurrentHashMap<String, String>();
                map2.put("UserAction", "NoSpaceChangeToInternal");
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map2);
                handler.onNoSpaceInternal();
            }
        } else if (resultCode == DownloadErrorCode.FILE_SIZE_ZERO) {
            //文件大小错误
            ToastUtil.showToast(R.string.txt_file_size_is_zero);
            DownloadStorageHandler.notifyListener(handler.listener, handler.item);
        } else if (resultCode == DownloadErrorCode.VERSION_MISMATCH) {
            //版本不一致
            ToastUtil.showToast(R.string.txt_download_check_error_version_mismatch);
            DownloadStorageHandler.notifyListener(handler.listener, handler.item);
        } else if (resultCode == DownloadErrorCode.DOWNLOAD_PATH_EMPTY) { //获取信息发生错误
            ToastUtil.showToast(R.string.txt_get_download_info_error);
            DownloadStorageHandler.notifyListener(handler.listener, handler.item);
        } else if (resultCode == DownloadErrorCode.UNAVAILABLE_CHANGE_TO_EXTERNAL) { //不可用，改用外部空间
            // The six change codes are split between two helpers. The string argument is only the
            // UserAction label that is logged when the helper falls through to an onNoSpace hook.
            handler.handleExternalStorageChange("UnavailableChangeToExternal");
        } else if (resultCode == DownloadErrorCode.UNAVAILABLE_CHANGE_TO_INTERNAL) { //不可用，改用内部空间
            handler.handleInternalStorageChange("UnavailableChangeToInternal");
        } else if (resultCode == DownloadErrorCode.DIRECTORY_UNAVAILABLE_CHANGE_TO_EXTERNAL) { //目录不可用，改用外部空间
            handler.handleExternalStorageChange("DirectoryUnavailableChangeToExternal");
        } else if (resultCode == DownloadErrorCode.FILE_UNWRITABLE_CHANGE_TO_EXTERNAL) { //文件不可写，改用外部空间
            handler.handleExternalStorageChange("FileUnWritableChangeToExternal");
        } else if (resultCode == DownloadErrorCode.DIRECTORY_UNAVAILABLE_CHANGE_TO_INTERNAL) { //目录不可用，改用内部空间
            handler.handleInternalStorageChange("DirectoryUnavailableChangeToInternal");
        } else if (resultCode == DownloadErrorCode.FILE_UNWRITABLE_CHANGE_TO_INTERNAL) { //文件不可写，改用内部空间
            handler.handleInternalStorageChange("FileUnWritableChangeToInternal");
        } else if (resultCode == DownloadErrorCode.SUCCESS) { //成功
            Activity topActivity = handler.activity;
            // checkDownload reaches SUCCESS on a non-WiFi network only after an earlier NOT_WIFI
            // pass left defaultFlags checked but not passed. That state means the user chose to
            // continue on mobile data.
            if (handler.state.defaultFlags.checked && !handler.state.defaultFlags.passed) { //当前网络不是wifi
                ToastUtil.showToast(R.string.txt_download_not_wifi_toast);
            }
            String[] storageInfo = AdManager.getDownloadDirs(topActivity);
            // A toast is shown only when exactly two entries come back. At most one toast appears,
            // from the first matching branch, and null or another length skips straight to the
            // retry.
            if (storageInfo != null && storageInfo.length == 2) {
                final String storageType = storageInfo[0]; //0:外部 1：内部
                if ("0".equals(storageType) && handler.state.externalFlags.checked && !handler.state.externalFlags.passed) {
                    ToastUtil.showToast(R.string.txt_unavailable_change_to_external_storage);
                } else if ("1".equals(storageType) && handler.state.internalFlags.checked && !handler.state.internalFlags.passed) {
                    ToastUtil.showToast(R.string.txt_unavailable_change_to_internal_storage);
                } else if ("0".equals(storageType) && handler.state.mediaFlags.checked && !handler.state.mediaFlags.passed) {
                    ToastUtil.showToast(R.string.txt_not_enough_change_to_external_storage);
                } else if ("1".equals(storageType) && handler.state.cacheFlags.checked && !handler.state.cacheFlags.passed) {
                    ToastUtil.showToast(R.string.txt_not_enough_change_to_internal_storage);
                }
            }
            // Runs whether or not a toast was shown.
            handler.retryDownload();
        } else {
            // Any code not matched above gets the generic add-failed toast and a failure
            // notification.
            ToastUtil.showToast(R.string.txt_add_download_error);
            DownloadStorageHandler.notifyListener(handler.listener, handler.item);
        }
    }
}
