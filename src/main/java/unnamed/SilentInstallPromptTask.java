/*
 * Decides off the main thread whether to ask about silent installation. On a rooted device with
 * silent_install still off it shows message dialog 2 carrying the record; otherwise it resumes
 * startInstall on the main thread through SilentInstallRetryTask.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

final class SilentInstallPromptTask implements Runnable {
    final GamePackageInstaller installer;
    final DownloadRecord record;

    SilentInstallPromptTask(GamePackageInstaller installer, DownloadRecord record) {
        this.installer = installer;
        this.record = record;
    }

    public final void run() {
        boolean rootCheck = ShellExecutor.isRooted();
        SimpleDataManager settings = SettingsManager.getInstance().getPreferences();
        boolean hasPrompt = settings.getBoolean("silent_install", false);
        // hasPrompt holds the silent_install setting.
        if (rootCheck && !hasPrompt) { // 有root权限但未开启静默安装
            Bundle message = new Bundle();
            message.putInt("dialog_id", 2);
            message.putParcelable("download_record", record);
            AppNavigator.showMessageDialog(2, message);
        } else {
            ThreadPools.postToMain(new SilentInstallRetryTask(this));
        }
    }
}
