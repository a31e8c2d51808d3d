/*
 * Runnable that deletes one file through ToastUtil.deleteFile, passing true, when it is executed.
 */
package unnamed;

import java.io.File;

final class StaleFileDeleter implements Runnable {

    final File file;

    StaleFileDeleter(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        ToastUtil.deleteFile(file, true);
    }
}
