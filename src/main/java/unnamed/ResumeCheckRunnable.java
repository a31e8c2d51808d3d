/*
 * Acts on a resume-check result for a DownloadRecordTask. It first reports a RESUME_TASK stat
 * event with the network, the storage roots and the target path. It then lets the task resume,
 * asks about a non-Wi-Fi download, or shows a toast for the failure. In the non-Wi-Fi dialog, the
 * buttons are handled by WifiDialogListener, which may call forceDownload later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

final class ResumeCheckRunnable implements Runnable {
    final ResumeCheckCallbackAdapter adapter;
    final int code;

    ResumeCheckRunnable(ResumeCheckCallbackAdapter adapter, int code) {
        this.adapter = adapter;
        this.code = code;
    }

    @Override
    public final void run() {
        DownloadRecordTask task = adapter.task;
        int code = this.code;
        Context context = BrivoViaClientApplication.getInstance();
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        StorageInfo storageInfo = StorageHelper.getStorageInfo(app);

        // True when appDestPath passes AdManager.isPathOnAllowedStorage. The value is reported
        // inverted as UsingExternalSDCard, so true is sent as "0".
        boolean usingInternalStorage = AdManager.isPathOnAllowedStorage(storageInfo, task.record.appDestPath);
        ConcurrentHashMap<String, String> statParams = new ConcurrentHashMap<String, String>();
        // Both the reported value and the switch use code minus one, so the cases in effect
        // compare code against the ResumeCheckResult constants themselves.
        statParams.put("ResumeCheckResult", String.valueOf(code - 1));
        statParams.put("CurNetwork", String.valueOf(NetworkUtil.getNetworkState().toString()));
        // getDownloadDirs may return null, which Arrays.toString turns into "null". The call also
        // creates the apks folder.
        statParams.put("CurLocation", Arrays.toString(AdManager.getDownloadDirs(app)));
        statParams.put("UsingExternalSDCard", usingInternalStorage ? "0" : "1");
        statParams.put("InternalStorageCount", String.valueOf(storageInfo.urls.size()));
        statParams.put("ExternalStorageCount", String.valueOf(storageInfo.labels.size()));
        statParams.put("DownloadPath", task.record.appDestPath);

        DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.RESUME_TASK, statParams);
        switch (code - 1) {
            case ResumeCheckResult.ALLOWED - 1:
                task.onResumeAllowed();
                break;
            case ResumeCheckResult.NETWORK_ERROR - 1: // 请检查网络
                ToastUtil.showToast(R.string.txt_download_network_error);
                break;
            case ResumeCheckResult.NOT_WIFI - 1:// 当前非wifi环境，是否继续下载
                // The "is_show_wifi_tips_dialog" preference, which defaults to true, decides
                // whether to ask the user or to download at once with only a toast.
                SimpleDataManager pref = SettingsManager.getInstance().getPreferences();
                boolean toShowDownloadNotWifiDialog = pref.getBoolean("is_show_wifi_tips_dialog", true);
                if (toShowDownloadNotWifiDialog) {
                    Context appContext = BrivoViaClientApplication.getInstance();
                    Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                    // The dialog needs a live activity. Without one, no dialog appears and the
                    // task is neither resumed nor forced, but the dialog_wifishow event is still
                    // recorded.
                    if (activity != null && !activity.isFinishing()) {
                        CommonAlertView.Builder builder = new CommonAlertView.Builder(activity);
                        builder.setTitle(BrivoViaClientApplication.getInstance().getResources().getString(R.string.title_tips_status))
                                .setContent(appContext.getString(R.string.txt_resume_download_not_wifi))
                                .setSubContent(appContext.getString(R.string.txt_download_not_wifi_sub_content))
                                .setLeftButtonVisible(true)
                                .setLeftButtonText(appContext.getString(R.string.close))
                                .setRightButtonVisible(true)
                                .setRightButtonText(appContext.getString(R.string.txt_continue_download));
                        // The alert view becomes the content of an ActionDialog whose clicks go to
                        // WifiDialogListener. That listener forces the download only on the right
                        // button.
                        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder<>(activity);
                        dialogBuilder.contentView = builder.create();
                        dialogBuilder.cancelable = true;
                        dialogBuilder.canceledOnTouchOutside = true;
                        dialogBuilder.showDivider = false;
                        dialogBuilder.clickListener = new WifiDialogListener(task);
                        dialogBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
                        dialogBuilder.build().show();
                    }
                    StatManager.getInstance().recordEventFull("dialog_wifishow", "all_all", "", "");
                } else {
                    ToastUtil.showToast(R.string.txt_download_not_wifi_toast);
                    task.forceDownload();
                }
                break;
            case ResumeCheckResult.STORAGE_NOT_FOUND - 1:// cannot find storage
                ToastUtil.showToast(R.string.txt_download_cannot_find_storage);
                break;
            case ResumeCheckResult.STORAGE_EXISTS_NOT_AVAILABLE - 1:// existing but not available
                ToastUtil.showToast(R.string.txt_download_info_storage_not_available);
                break;
            case ResumeCheckResult.STORAGE_NOT_AVAILABLE - 1:// not available
                ToastUtil.showToast(R.string.txt_download_info_storage_not_available);
                break;
            case ResumeCheckResult.NO_READ_WRITE_PERMISSION - 1:// 请检查应用的读写权限是否被禁止
                ToastUtil.showToastText(String.format("%s%s%s", context.getString(R.string.txt_download_storage_space_not_enough),
                        task.record.appName, context.getString(R.string.txt_can_not_download)));
                break;
            case ResumeCheckResult.SPACE_NOT_ENOUGH - 1:// 空间不足
                ToastUtil.showToastText(String.format("%s%s%s", context.getString(R.string.txt_download_storage_space_not_enough),
                        task.record.appName, context.getString(R.string.txt_can_not_download)));
                break;
            case ResumeCheckResult.FILE_SIZE_ZERO - 1:// 文件大小为0
                ToastUtil.showToast(R.string.txt_file_size_is_zero);
                break;
            case ResumeCheckResult.DOWNLOAD_INFO_ERROR - 1:// 获取下载信息错误
                ToastUtil.showToast(R.string.txt_get_download_info_error);
                break;
            // Any code not listed here shows the generic add-download error.
            default:
                ToastUtil.showToast(R.string.txt_add_download_error);
                break;
        }
    }
}
