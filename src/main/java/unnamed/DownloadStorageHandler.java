/*
 * Decides whether a download task may be added. It checks, in this order, the network, the file
 * size, the storage lists, the chosen path's availability and free space, and the game's Android
 * version range. Each path through checkDownload ends in a single onCheckResult call on a
 * CheckResultCallback, which defers the handling to CheckResultRunnable. Progress is kept in a
 * shared DownloadFlagSet: each check sets its flag's checked bit and records passed, and a check
 * already marked checked is skipped. Calling checkDownload again with the same flag set after a
 * user choice or a path switch therefore resumes past the earlier checks. Subclasses supply the
 * follow-up actions through the abstract hooks.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.base.pojo.PkgDetail;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

/**
 * 提供{@link #checkDownload()}方法来检测当前下载任务的网络环境、存储空间和系统版本是否允许下载，并提供相应的处理逻辑。
 */
public abstract class DownloadStorageHandler {
    /**
     * Used to build every dialog shown for this task.
     */
    Activity activity;
    /**
     * checkDownloadPath may replace downloadPath on this object.
     */
    DownLoadItemDataWrapper item;
    DownloadAssistant.DownloadCallback listener;
    /**
     * Shared across repeated checkDownload calls; it is what lets later calls skip checks already
     * made.
     */
    DownloadFlagSet state;

    public DownloadStorageHandler(Activity activity, DownloadAssistant.DownloadCallback listener, DownLoadItemDataWrapper item, DownloadFlagSet state) {
        this.activity = activity;
        // A null activity falls back to the framework's current activity.
        if (this.activity == null) {
            this.activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        }
        this.listener = listener;
        this.item = item;
        this.state = state;
    }

    @SuppressWarnings("unchecked")
    public final void checkDownload() {
        DownLoadItemDataWrapper item = this.item;
        DownloadFlagSet state = this.state;
        ResumeCheckCallback callback = new CheckResultCallback(this);
        NetworkType networkState = NetworkUtil.getNetworkState();
        if (networkState == NetworkType.UNAVAILABLE) {
            callback.onCheckResult(DownloadErrorCode.NETWORK_UNAVAILABLE);
        } else if ((networkState == NetworkType.WIFI) || state.defaultFlags.checked) {
            // Only a first check made on WiFi sets passed to true. A passed=false recorded by the
            // NOT_WIFI pass survives, and the SUCCESS branch later reads it.
            state.defaultFlags.passed = state.defaultFlags.checked ? state.defaultFlags.passed : true;
            state.defaultFlags.checked = true;
            // Written as a negated comparison so that zero and negative sizes both fail.
            if (!(item.getFileSize() > 0)) {
                callback.onCheckResult(DownloadErrorCode.FILE_SIZE_ZERO);
            } else {
                StorageInfo hostConfig = StorageHelper.getStorageInfo(BrivoViaClientApplication.getInstance());
                // NO_STORAGE is reported only when both storage lists are empty.
                if (hostConfig.urls.size() == 0 && hostConfig.labels.size() == 0) {
                    callback.onCheckResult(DownloadErrorCode.NO_STORAGE);
                } else if (TextUtils.isEmpty(item.downloadPath)) {
                    callback.onCheckResult(DownloadErrorCode.DOWNLOAD_PATH_EMPTY);
                } else if ((hostConfig.urls.size() > 0 && !ToastUtil.hasEnoughSpace(hostConfig.urls.get(0), item.getFileSize())) && (hostConfig.labels.size() > 0 && !ToastUtil.hasEnoughSpace(hostConfig.labels.get(0), item.getFileSize()))) { //内外空间都不足
                    callback.onCheckResult(DownloadErrorCode.NO_SPACE);
                } else {
                    // The first branch uses urls.get(0) with externalFlags and mediaFlags; the
                    // else branch uses labels.get(0) with internalFlags and cacheFlags.
                    if (AdManager.isPathOnAllowedStorage(hostConfig, item.downloadPath)) { //使用的是内部空间
                        // Availability checks run once per flag set, in order: storage present,
                        // path writable, temp file creatable. The first failure stores
                        // passed=false and returns its own code.
                        if (!state.externalFlags.checked) {
                            state.externalFlags.checked = true;
                            if (!AdManager.hasInternalStorage(hostConfig)) { // 不可用
                                state.externalFlags.passed = false;
                                callback.onCheckResult(DownloadErrorCode.UNAVAILABLE_CHANGE_TO_EXTERNAL);
                                return;
                            } else if (!AdManager.isPathWritable(item)) {//目录不可用
                                state.externalFlags.passed = false;
                                callback.onCheckResult(DownloadErrorCode.DIRECTORY_UNAVAILABLE_CHANGE_TO_EXTERNAL);
                                return;
                            } else if (!AdManager.canCreateTempFile(item)) {//文件不可写
                                state.externalFlags.passed = false;
                                callback.onCheckResult(DownloadErrorCode.FILE_UNWRITABLE_CHANGE_TO_EXTERNAL);
                                return;
                            } else {
                                state.externalFlags.passed = true;
                            }
                        }
                        // The space check runs only while mediaFlags is unchecked. The first
                        // shortage returns NO_SPACE_CHANGE_TO_EXTERNAL, and a later call skips the
                        // check even if space is still short.
                        if (!ToastUtil.hasEnoughSpace(hostConfig.urls.get(0), item.getFileSize()) && !state.mediaFlags.checked) { //内部空间不能存放apk了,转向外部空间
                            state.mediaFlags.checked = true;
                            state.mediaFlags.passed = false;
                            callback.onCheckResult(DownloadErrorCode.NO_SPACE_CHANGE_TO_EXTERNAL);
                            return;
                        }
                        // Reaching this point marks the media check as passed.
                        state.mediaFlags.checked = true;
                        state.mediaFlags.passed = true;
                    } else { //使用的是外部空间
                        if (!state.internalFlags.checked) {
                            state.internalFlags.checked = true;
                            if (!AdManager.hasExternalStorage(hostConfig)) { // 不可用
                                state.internalFlags.passed = false;
                                callback.onCheckResult(DownloadErrorCode.UNAVAILABLE_CHANGE_TO_INTERNAL);
                                return;
                            } else if (!AdManager.isPathWritable(item)) {//目录不可用
                                state.internalFlags.passed = false;
                                callback.onCheckResult(DownloadErrorCode.DIRECTORY_UNAVAILABLE_CHANGE_TO_INTERNAL);
                                return;
                            } else if (!AdManager.canCreateTempFile(item)) {//文件不可写
                                state.internalFlags.passed = false;
                                callback.onCheckResult(DownloadErrorCode.FILE_UNWRITABLE_CHANGE_TO_INTERNAL);
                                return;
                            } else {
                                state.internalFlags.passed = true;
                            }
                        }
                        // Mirrors the check above for labels.get(0), guarded by cacheFlags.
                        if (!ToastUtil.hasEnoughSpace(hostConfig.labels.get(0), item.getFileSize()) && !state.cacheFlags.checked) { //外部空间不能存放apk了,转内部空间
                            state.cacheFlags.checked = true;
                            state.cacheFlags.passed = false;
                            callback.onCheckResult(DownloadErrorCode.NO_SPACE_CHANGE_TO_INTERNAL);
                            return;
                        }
                        state.cacheFlags.checked = true;
                        state.cacheFlags.passed = true;
                    }

                    //版本适配提示
                    String prompt = null;
                    boolean versionOK = false;
                    final PkgBase gpkg = item.getGpkg();
                    final PkgDetail gpkgDetail = item.getGpkgDetail();
                    // If either package object is null, versionOK stays false. The result is then
                    // VERSION_MISMATCH with no prompt notification sent.
                    if (gpkg != null && gpkgDetail != null) {
                        versionOK = true;
                        // Expected format is "number|label". For example, "21|5.0" on SDK_INT 19
                        // gives 21 > 19, which sets the too-low prompt with "5.0". A value with no
                        // "|", with a number of 0 or less, or that is empty sets no limit. A
                        // non-numeric first field makes parseInt throw NumberFormatException.
                        String verStr = gpkgDetail.lowVer;
                        if (!TextUtils.isEmpty(verStr) && verStr.contains("|")) {
                            String[] version = verStr.split("\\|");
                            if (version != null && version.length >= 2) {
                                int ver = Integer.parseInt(version[0]);
                                String v = version[1];
                                if (ver > 0) {
                                    if (ver > Build.VERSION.SDK_INT) {
                                        prompt = String.format("%s需要安卓%s版本以上才可运行，您的手机系统版本过低可能无法运行，不建议下载。", item.getGameName(), v);
                                        versionOK = false;
                                    }
                                }
                            }
                        }
                        // highVer is read only when lowVer passed, so at most one prompt is set.
                        // For example, "28|9" on SDK_INT 30 gives 28 < 30, which sets the too-high
                        // prompt.
                        if (versionOK) {
                            verStr = gpkgDetail.highVer;
                            if (!TextUtils.isEmpty(verStr) && verStr.contains("|")) {
                                String[] version = verStr.split("\\|");
                                if (version != null && version.length >= 2) {
                                    int ver = Integer.parseInt(version[0]);
                                    String v = version[1];
                                    if (ver > 0) {
                                        if (ver < Build.VERSION.SDK_INT) {
                                            prompt = String.format("%s需要安卓%s版本以下才可运行，您的手机系统版本过高可能无法运行，不建议下载。", item.getGameName(), v);
                                            versionOK = false;
                                        }
                                    }
                                }
                            }
                        }
                        // The prompt and a DownloadStartListener for the item are sent as a
                        // framework notification. VERSION_MISMATCH is still reported afterwards,
                        // so CheckResultRunnable also toasts and notifies the failure.
                        if (!versionOK) {
                            DownloadStartListener startListener = new DownloadStartListener(item);
                            MessagePair<String, DownloadStartListener> arg = new MessagePair<String, DownloadStartListener>();
                            arg.first = prompt;
                            arg.second = startListener;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("show_version_info_arg", arg);
                            Notification notification = Notification.obtain("base_biz_show_version_info_message_box", bundle);
                            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
                            StatManager.getInstance().recordStatKey("btn_downwarningbox`a`" + item.getGameId() + "`");
                        }
                    }
                    if (versionOK) {
                        callback.onCheckResult(DownloadErrorCode.SUCCESS);
                    } else {
                        callback.onCheckResult(DownloadErrorCode.VERSION_MISMATCH);
                    }
                }
            }
        } else {
            state.defaultFlags.checked = true;
            state.defaultFlags.passed = false;
            callback.onCheckResult(DownloadErrorCode.NOT_WIFI);
        }
    }

    /**
     * 尝试改用其他下载路径。返回1表示已更换路径，2表示空间不足，3表示路径不可用。
     */
    final int checkDownloadPath() {
        // The default 3 covers both an empty new path and an unwritable directory. Space is
        // checked before writability, so a full, unwritable directory yields 2. item.downloadPath
        // changes only when the result is 1.
        int result = 3;
        String newPath = AdManager.getDownloadDir(activity);
        if (!TextUtils.isEmpty(newPath)) {
            if (!ToastUtil.hasEnoughSpace(newPath, item.getFileSize())) {
                result = 2;
            } else if (AdManager.canWriteToDir(newPath)) {
                item.downloadPath = newPath;
                result = 1;
            }
        }
        return result;
    }

    void handleExternalStorageChange(String userActionType) {
        // A recorded cacheFlags shortage tries the alternate directory; any result other than 1
        // ends with the capacity dialog.
        if (state.cacheFlags.checked && !state.cacheFlags.passed) {
            if (checkDownloadPath() == 1) {
                retryDownload();
            } else {
                DownloadStorageHandler.showNoCapacityDialog(activity);
                DownloadStorageHandler.notifyListener(listener, item);
            }
        } else if (state.internalFlags.checked && !state.internalFlags.passed) {
            int code = checkDownloadPath();
            if (code == 1) {
                retryDownload();
            } else if (code == 2) {
                DownloadStorageHandler.showNoCapacityDialog(activity);
                DownloadStorageHandler.notifyListener(listener, item);
            } else {
                DownloadStorageHandler.showNoStorageDialog(activity);
                DownloadStorageHandler.notifyListener(listener, item);
            }
        } else {
            // When neither flag recorded a failure, the caller's label is logged and the subclass
            // decides how to switch through onNoSpaceExternal.
            Map<String, String> map = new ConcurrentHashMap<String, String>();
            map.put("UserAction", userActionType);
            DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map);
            onNoSpaceExternal();
        }
    }

    void handleInternalStorageChange(String userActionType) {
        // A recorded mediaFlags shortage ends the attempt at once; no alternate path is tried on
        // this side.
        if (state.mediaFlags.checked && !state.mediaFlags.passed) {
            DownloadStorageHandler.showNoCapacityDialog(activity);
            DownloadStorageHandler.notifyListener(listener, item);
        } else if (state.externalFlags.checked && !state.externalFlags.passed) {
            int code = checkDownloadPath();
            if (code == 1) {
                retryDownload();
            } else if (code == 2) {
                DownloadStorageHandler.showNoCapacityDialog(activity);
                DownloadStorageHandler.notifyListener(listener, item);
            } else {
                DownloadStorageHandler.showNoStorageDialog(activity);
                DownloadStorageHandler.notifyListener(listener, item);
            }
        } else {
            // When neither flag recorded a failure, the caller's label is logged and the subclass
            // switches through onNoSpaceInternal.
            Map<String, String> map = new ConcurrentHashMap<String, String>();
            map.put("UserAction", userActionType);
            DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map);
            onNoSpaceInternal();
        }
    }

    /**
     * 当用户在非WiFi提示框中选择“WiFi自动下载”时调用。
     */
    protected abstract void onAutoDownloadOnWifi();

    /**
     * 当用户在非WiFi提示框中选择继续下载，或已设置不再显示该提示框时调用。
     */
    protected abstract void onForceDownload();

    /**
     * 需要改用内部空间下载时调用。
     */
    protected abstract void onNoSpaceInternal();

    /**
     * 需要改用外部空间下载时调用。
     */
    protected abstract void onNoSpaceExternal();

    /**
     * 提示存储不可用的对话框。
     */
    public static void showNoStorageDialog(Activity activity) {
        CommonAlertView.Builder b = new CommonAlertView.Builder(activity);
        // Only the left acknowledge button is shown. StorageUnavailableClickListener handles any
        // click.
        b.setTitle(activity.getString(R.string.title_tips_status))
                .setContent(activity.getString(R.string.txt_download_info_storage_not_available_dialog))
                .setLeftButtonVisible(true)
                .setLeftButtonText(activity.getString(R.string.know))
                .setRightButtonVisible(false);
        ActionDialog.ActionDialogBuilder dBuilder = new ActionDialog.ActionDialogBuilder(activity);
        dBuilder.contentView = b.create();
        dBuilder.cancelable = true;
        dBuilder.canceledOnTouchOutside = true;
        dBuilder.autoDismiss = false;
        dBuilder.clickListener = new StorageUnavailableClickListener();
        dBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        ActionDialog dialog = dBuilder.build();
        dialog.show();
        StatManager.getInstance().recordEventFull("dialog_nostorageshow", "all_all", "", "");
    }

    /**
     * 提示存储空间不足的对话框。
     */
    public static void showNoCapacityDialog(Activity activity) {
        String msg = activity.getString(R.string.txt_download_storage_space_not_enough);
        CommonAlertView.Builder b = new CommonAlertView.Builder(activity);
        // The left button closes the dialog. The right button leads, through
        // NoCapacityClickListener, to the space manager screen.
        b.setTitle(activity.getString(R.string.tips_status))
                .setContent(msg)
                .setLeftButtonVisible(true)
                .setLeftButtonText(activity.getString(R.string.close))
                .setRightButtonVisible(true)
                .setRightButtonText(activity.getString(R.string.txt_clear_apk));
        ActionDialog.ActionDialogBuilder dBuilder = new ActionDialog.ActionDialogBuilder(activity);
        dBuilder.contentView = b.create();
        dBuilder.cancelable = true;
        dBuilder.canceledOnTouchOutside = true;
        dBuilder.autoDismiss = false;
        dBuilder.clickListener = new NoCapacityClickListener();
        dBuilder.buttonStyle = ActionDialog.ButtonStyle.ALERT;
        ActionDialog dialog = dBuilder.build();
        dialog.show();
        StatManager.getInstance().recordEventFull("dialog_nocapacityshow", "all_all", "", "");
    }

    /**
     * 检查通过或已改用其他下载路径后调用，继续下载。
     */
    protected abstract void retryDownload();

    /**
     * 通知外部回调，下载任务添加失败。
     */
    static void notifyListener(DownloadAssistant.DownloadCallback listener, DownLoadItemDataWrapper item) {
        // A null listener is allowed; no failure is reported in that case.
        if (listener != null) {
            listener.onDownloadFailed(item);
        }
    }
}
