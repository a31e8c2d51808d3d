package unnamed;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.UpgradeBatchCheckListener;

/**
 * Runs after a batch download message has been answered: every row in the batch task's item list
 * that has both a holder and a button is marked as updating, then the fragment's adapter is
 * refreshed once.
 */
public final class UpgradeBatchRefreshTask implements Runnable {
    final UpgradeBatchCheckListener task;

    public UpgradeBatchRefreshTask(UpgradeBatchCheckListener task) {
        this.task = task;
    }

    public final void run() {
        // The list is reached through the listener's task field, which holds the originating batch
        // task.
        for (int i = 0; i < this.task.task.items.size(); i++) {
            if (((MyGamesUpgradeFragment.UpgradeItem) this.task.task.items.get(i)).holder != null && ((MyGamesUpgradeFragment.UpgradeItem) this.task.task.items.get(i)).button != null) {
                this.task.task.items.get(i);
                MyGamesUpgradeFragment.markRowUpdating(this.task.task.fragment, ((MyGamesUpgradeFragment.UpgradeItem) this.task.task.items.get(i)).holder);
            }
        }

        // A single notify after the loop redraws all marked rows together.
        MyGamesUpgradeFragment.getAdapter(this.task.task.fragment).notifyDataSetChanged();
    }
}
