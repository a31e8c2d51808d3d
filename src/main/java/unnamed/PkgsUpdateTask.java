/*
 * Adds one parsed ApkInfo to the package fragment through PkgsFragment.addApkInfo, on whichever
 * thread runs this task.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class PkgsUpdateTask implements Runnable {
    final PkgsFragment fragment;
    final ApkInfo info;

    public PkgsUpdateTask(PkgsFragment fragment, ApkInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void run() {
        PkgsFragment.addApkInfo(fragment, this.info);
    }
}
