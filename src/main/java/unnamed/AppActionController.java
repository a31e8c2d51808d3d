/*
 * Routes framework messages about app actions to helpers, and caches two values that arrive by
 * notification. The asynchronous messages in handleMessage launch, uninstall, show toasts or start
 * an APK install. The install path can do one of three things: drop a stale record, install
 * directly, or hand a signature comparison to SignatureCheckTask on a pool thread, whose result
 * returns through SignatureCheckResultHandler on the main thread. onNotify writes hasNewVersion
 * and upgradeAppCount, and handleMessageSync reads them back, so a query always answers with
 * whatever the last notification set.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;
import cn.brivovia.library.util.NativeUtil;

import jiuyou.gx.R;

@RegisterMessages({"base_biz_launch_app", "base_biz_uninstall_app", "base_biz_is_has_new_version", "base_biz_get_upgrade_app_count", "base_biz_show_animations_toast", "base_biz_show_account_toast", "base_biz_use_system_installer_in_activity"})
@RegisterNotifications({"base_biz_has_new_version", "base_biz_update_upgrade_app_count"})
public class AppActionController extends BaseController {
    // Stays false until a base_biz_has_new_version notification arrives; a notification without
    // the "bool" key also sets it false, since Bundle.getBoolean defaults to false.
    public boolean hasNewVersion;
    // Last count from base_biz_update_upgrade_app_count; it is 0 before any arrives or when the
    // bundle lacks "count".
    public int upgradeAppCount;

    @Override
    public void handleMessage(String msgId, Bundle data, IResultListener resultListener) {
        if (msgId.equals("base_biz_launch_app")) {
            AppNavigator.launchApp(getEnvironment().getCurrentActivity(), data.getString("pkg_name"));
        } else if (msgId.equals("base_biz_uninstall_app")) {
            AppNavigator.uninstallPackage(getEnvironment().getCurrentActivity(), data.getString("pkg_name"));
        } else if (msgId.equals("base_biz_show_animations_toast")) {
            AnimationsToastHelper.showOrQueue((AnimationsToastInfo) data.getParcelable("animation_toast_info"), getEnvironment().getCurrentActivity());
        } else if (msgId.equals("base_biz_show_account_toast")) {
            // Handled exactly like the animations toast, reading the same "animation_toast_info"
            // key.
            AnimationsToastHelper.showOrQueue((AnimationsToastInfo) data.getParcelable("animation_toast_info"), getEnvironment().getCurrentActivity());
        } else if (msgId.equals("base_biz_use_system_installer_in_activity")) {
            // The bundle must carry "download_record", because pkgName and appDestPath are read
            // from it below.
            DownloadRecord downloadRecord = (DownloadRecord) data.getParcelable("download_record");
            boolean checkSign = data.getBoolean("should_check_sign");
            // Used only when should_check_sign is false, in which case SignatureCheckTask passes
            // it on as the comparison result instead of computing one.
            int signCheckResult = data.getInt("sign_matched_check_result");
            InstalledGameInfo installedGame = InstalledGamesCache.getInstance().getInstalledGame(downloadRecord.pkgName);
            // A missing APK is handled before the activity check, so the record is sent for
            // deletion with bundle_only_db set, and the toast shows, even with no foreground
            // activity.
            if (!NativeUtil.fileExists(downloadRecord.appDestPath)) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("download_record", downloadRecord);
                bundle.putBoolean("bundle_only_db", true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("download_delete_download_app_and_record", bundle);
                ToastUtil.showToast(R.string.txt_apk_is_not_exist);
            } else if (getEnvironment().getCurrentActivity() == null) {
                return;
            } else if (installedGame != null) {
                DialogManager adapterHelper;
                // Uses the activity's own DialogManager when it has one, otherwise a standalone
                // one; the same instance travels into SignatureCheckTask so the result handler can
                // dismiss this spinner.
                if (getEnvironment().getCurrentActivity() instanceof BaseActivityWrapper) {
                    adapterHelper = ((BaseActivityWrapper) getEnvironment().getCurrentActivity()).getHelper();
                } else {
                    adapterHelper = new DialogManager();
                }
                adapterHelper.showSpinning("正在检查安装包,请稍候...", getEnvironment().getCurrentActivity());
                // The comparison runs off the calling thread; the UI continues in
                // SignatureCheckResultHandler, posted back to the main thread.
                ThreadPools.execute(new SignatureCheckTask(this, signCheckResult, checkSign, installedGame, downloadRecord, adapterHelper));
            } else {
                AppNavigator.installApk(getEnvironment().getCurrentActivity(), downloadRecord.appDestPath);
            }
        }
    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle data) {
        Bundle bundle = new Bundle();
        // Unknown ids get an empty bundle rather than null, so callers reading "bool" or "count"
        // see false or 0.
        if (msgId.equals("base_biz_is_has_new_version")) {
            bundle.putBoolean("bool", this.hasNewVersion);
        } else if (msgId.equals("base_biz_get_upgrade_app_count")) {
            bundle.putInt("count", this.upgradeAppCount);
        }
        return bundle;
    }

    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("base_biz_has_new_version")) {
            this.hasNewVersion = notification.mBundleData.getBoolean("bool");
        } else if (notification.mId.equals("base_biz_update_upgrade_app_count")) {
            this.upgradeAppCount = notification.mBundleData.getInt("count");
        }
    }
}
