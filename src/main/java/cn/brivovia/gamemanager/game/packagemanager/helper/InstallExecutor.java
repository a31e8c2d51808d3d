/*
 * Handles a business request to install an APK. handleBusiness reads the integer "cmd" from the
 * bundle. For INSTALL (0) it reads the path and display name, then installs silently or through
 * the system installer according to the "silent_install" preference. Any other command is ignored,
 * and every call returns null.
 */
package cn.brivovia.gamemanager.game.packagemanager.helper;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

import unnamed.SettingsManager;
import unnamed.GamePackageInstaller;
import unnamed.DeleteFileCallback;
import unnamed.AppNavigator;
import unnamed.ToastUtil;
import unnamed.BusinessHandler;
import unnamed.IpcCallback;

public class InstallExecutor implements BusinessHandler {
    private static final String TAG = InstallExecutor.class.getSimpleName();

    private Context mContext = BrivoViaClientApplication.getInstance();
    public static final int INSTALL = 0;

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle data, IpcCallback callback) {
        int cmd = data.getInt("cmd");

        switch (cmd) {
            case INSTALL:
                install(data);
                break;
        }
        return null;
    }

    /**
     * 安装apk，开启静默安装时走静默安装
     */
    private void install(final Bundle data) {
        if (data != null) {
            String apkPath = data.getString("bundle_install_apk_path_key");
            String apkName = data.getString("bundle_install_apk_name_key");

            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            GamePackageInstaller packageInstaller = GamePackageInstaller.getInstance();

            // The preference defaults to false, so the system installer is used unless silent
            // install was switched on.
            boolean switchChecked = SettingsManager.getInstance().getPreferences().getBoolean(
                    "silent_install", false);
            if (switchChecked) {
                // The silent path is given a DeleteFileCallback built from the same installer and
                // path.
                packageInstaller.silentInstallByPath(apkPath, new DeleteFileCallback(packageInstaller, apkPath));
            } else {
                AppNavigator.installApk(packageInstaller.app, apkPath);
            }

            // The toast is shown on both paths right after the install is started, with the APK
            // name filled into the format string.
            ToastUtil.show(String.format(application.getResources().getString(
                    R.string.pkgs_start_silent_install_tips_text), apkName));
        }
    }
}
