/*
 * Posted by the tab listener to close the category and rank panels, but only while the fragment is
 * still added to its activity, since the post runs after the click.
 */
package unnamed;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

final class TabSwitchRunnable implements Runnable {
    final CategoryTabClickListener listener;

    TabSwitchRunnable(CategoryTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.fragment.isAdded()) {
            CategoryRankFragment.closeCategoryPanelFor(this.listener.fragment);
            CategoryRankFragment.closeRankPanelFor(this.listener.fragment);
        }
    }
}
