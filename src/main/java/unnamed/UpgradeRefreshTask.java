package unnamed;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment$3$1;

public final class UpgradeRefreshTask implements Runnable {
    final MyGamesUpgradeFragment$3$1 task;

    public UpgradeRefreshTask(MyGamesUpgradeFragment$3$1 task) {
        this.task = task;
    }

    public final void run() {
        // Only marks the row when both a view holder and a button were captured. The list is
        // refreshed in every case.
        if (this.task.downloadTask.itemHolder != null && this.task.downloadTask.button != null) {
            MyGamesUpgradeFragment.markRowUpdating(task.downloadTask.fragment, task.downloadTask.itemHolder);
        }

        MyGamesUpgradeFragment.getAdapter(task.downloadTask.fragment).notifyDataSetChanged();
    }
}
