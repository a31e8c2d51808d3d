/*
 * Posted by CategoryRankCateTagClickListener onto the category text view; it reaches the fragment
 * through its owner and closes the category panel, then the rank panel.
 */
package unnamed;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

/**
 * Runs after the click has been handled, once the root view processes its queued messages.
 */
final class CategoryTabClosePanelsRunnable implements Runnable {
    final CategoryRankCateTagClickListener owner;

	CategoryTabClosePanelsRunnable(CategoryRankCateTagClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The fragment may have been detached by the time this runs; touching its views then is
		// skipped.
		if (this.owner.fragment.isAdded()) {
			CategoryRankFragment.closeCategoryPanelFor(this.owner.fragment);
			CategoryRankFragment.closeRankPanelFor(this.owner.fragment);
		}
	}
}
