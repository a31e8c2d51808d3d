/*
 * Runnable that clears the fragment list's loading flag and then calls its onLoadComplete, so the
 * flag is already reset when the completion handling runs.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;

public final class CrackDetailRefreshTask implements Runnable {
    final CrackGameDetailFragment fragment;

    public CrackDetailRefreshTask(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CrackGameDetailFragment.getListView(fragment).listView.isLoading = false;
        CrackGameDetailFragment.getListView(fragment).listView.onLoadComplete();
    }
}
