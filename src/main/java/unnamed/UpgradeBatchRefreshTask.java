package unnamed;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment$5$1;

public final class UpgradeBatchRefreshTask implements Runnable {
    final MyGamesUpgradeFragment$5$1 task;

    public UpgradeBatchRefreshTask(MyGamesUpgradeFragment$5$1 task) {
        this.task = task;
    }

    /**
     * Marks every batch row that has both a holder and a button as updating, then refreshes the
     * list once.
     */
    public final void run() {
        for (int i = 0; i < this.task.batchTask.items.size(); i++) {
            if (((MyGamesUpgradeFragment.UpgradeItem) this.task.batchTask.items.get(i)).itemHolder != null && ((MyGamesUpgradeFragment.UpgradeItem) this.task.batchTask.items.get(i)).button != null) {
                this.task.batchTask.items.get(i);
                MyGamesUpgradeFragment.markRowUpdating(this.task.batchTask.fragment, ((MyGamesUpgradeFragment.UpgradeItem) this.task.batchTask.items.get(i)).itemHolder);
            }
        }

        MyGamesUpgradeFragment.getAdapter(this.task.batchTask.fragment).notifyDataSetChanged();
    }
}
