/*
 * Runs one data-package extraction on the installer's serial queue, feeding progress and outcome
 * to the callback, then removes the record from the installer's in-progress extraction map.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.io.File;

final class ExtractFinishTask implements Runnable {
    final GamePackageInstaller installer;
    final File file;
    final ProgressListener callback;
    final DownloadRecord record;

    ExtractFinishTask(GamePackageInstaller installer, DownloadRecord record, File file, ProgressListener callback) {
        this.installer = installer;
        this.record = record;
        this.file = file;
        this.callback = callback;
    }

    public final void run() {
        ToastUtil.extract(record.appDestPath, file, callback);
        // Runs only after extract returns, so the record counts as extracting for the whole
        // unpacking.
        installer.extractingRecords.remove(record.gameId);
    }
}
