/*
 * Scans the app's internal files directory and then external storage for packages in the
 * background. It then posts InitViewsTask to the main thread to show the results.
 */
package unnamed;

import android.os.Environment;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class InitDirsTask implements Runnable {
    final PkgsFragment fragment;

    public InitDirsTask(PkgsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            PkgsFragment.scanDirectory(fragment, BrivoViaClientApplication.getInstance().getFilesDir());
            PkgsFragment.scanDirectory(fragment, Environment.getExternalStorageDirectory());
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        }
        ThreadPools.postToMain(new InitViewsTask(this));
    }
}
