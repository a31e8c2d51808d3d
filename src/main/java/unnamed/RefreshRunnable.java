/*
 * Clears the list's loading flag and then redraws its footer, so the footer update sees loading as
 * finished.
 */
package unnamed;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class RefreshRunnable implements Runnable {
    final CategoryRankFragment fragment;

    public RefreshRunnable(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CategoryRankFragment.getListView(this.fragment).listView.isLoading = false;
        CategoryRankFragment.getListView(this.fragment).listView.updateFooter();
    }
}
