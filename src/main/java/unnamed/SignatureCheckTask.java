/*
 * Worker-thread step of the install flow: it obtains a signature comparison result and posts it to
 * the main thread as a SignatureCheckResultHandler. Its fields carry everything that handler and
 * ConflictDialogListener later read.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

final class SignatureCheckTask implements Runnable {
    final AppActionController controller;
    final int signCheckResult;
    final boolean checkSign;
    final InstalledGameInfo installedGame;
    final DownloadRecord downloadRecord;
    final DialogManager adapterHelper;

    SignatureCheckTask(AppActionController appActionController, int i, boolean z, InstalledGameInfo installedGameInfo, DownloadRecord downloadRecord, DialogManager adapterHelper) {
        this.controller = appActionController;
        this.signCheckResult = i;
        this.checkSign = z;
        this.installedGame = installedGameInfo;
        this.downloadRecord = downloadRecord;
        this.adapterHelper = adapterHelper;
    }

    @Override
    public final void run() {
        int compareSignatures;
        // When checkSign is false, the caller's precomputed value is passed through; otherwise the
        // installed APK at publicSourceDir is compared with the downloaded file.
        if (this.checkSign) {
            compareSignatures = ToastUtil.compareSignatures(this.installedGame.packageName, this.installedGame.publicSourceDir, this.downloadRecord.appDestPath);
        } else {
            compareSignatures = this.signCheckResult;
        }
        ThreadPools.postToMain(new SignatureCheckResultHandler(this, compareSignatures));
    }
}
