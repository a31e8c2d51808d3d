/*
 * Refresh step after a single-row upgrade message: through the listener it reaches the
 * UpgradeDownloadTask, marks that row as updating, and redraws the fragment's list.
 */
package unnamed;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.UpgradeDownloadCheckListener;

public final class UpgradeRefreshTask implements Runnable {
    final UpgradeDownloadCheckListener task;

    public UpgradeRefreshTask(UpgradeDownloadCheckListener task) {
        this.task = task;
    }

    public final void run() {
        // Rows created without a holder or button are not marked.
        if (this.task.task.itemHolder != null && this.task.task.button != null) {
            MyGamesUpgradeFragment.markRowUpdating(task.task.fragment, task.task.itemHolder);
        }

        // The adapter is notified even when no row was marked.
        MyGamesUpgradeFragment.getAdapter(task.task.fragment).notifyDataSetChanged();
    }
}
