/*
 * Applies a newly chosen category tag to CategoryRankFragment through its static accessors. It
 * resets the game type and both checkboxes, records a stat, empties the items and page info,
 * restores the load-more footer and reloads. setTag must run before onClick, as
 * CategoryRankMenuAdapter.onClick does it, because onClick calls equals on the stored tag.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class CategoryRankCateTagClickListener implements CategoryRankFragment.TagTabListener {
    final CategoryRankFragment fragment;
    String tag;

	public CategoryRankCateTagClickListener(CategoryRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		// The reset runs when a different tag is chosen or the current index is not 0; tapping the
		// active tag at index 0 skips it and only reposts the scroll restore.
		if (!this.tag.equals(CategoryRankFragment.getCateTag(this.fragment)) || CategoryRankFragment.getGameType(this.fragment) != 0) {
			// The tag is stored before the stat below, which reads it back from the fragment, so
			// the event carries the new tag.
			CategoryRankFragment.setCateTag(this.fragment, this.tag);
			CategoryRankFragment.resetGameType(this.fragment);
			// Both checkboxes are unchecked, so no earlier filter carries over to the new tag.
			CategoryRankFragment.getSingleCheck(this.fragment).setChecked(false);
			CategoryRankFragment.getNetCheck(this.fragment).setChecked(false);
			StatManager.getInstance().recordEventFull("tab_categorylist",
			 "flbd_fl_" + CategoryRankFragment.getCateTag(this.fragment), "", "");
			// Items and page info are cleared before loading so the next load starts from the
			// first page instead of appending to the old tag's results.
			CategoryRankFragment.getItems(this.fragment).clear();
			CategoryRankFragment.setPageInfo(this.fragment, (PageInfo) null);
			CategoryRankFragment.getRankAdapter(this.fragment).notifyDataSetChanged();

			// The footer is re-added only when it is detached and exists, so a repeated tap never
			// adds it twice.
			if (CategoryRankFragment.getListView(this.fragment).listView.getFooterViewsCount() == 0
			 && CategoryRankFragment.getListView(this.fragment).listView.footerView != null) {
				CategoryRankFragment.getListView(this.fragment).listView.addFooterView(
				 CategoryRankFragment.getListView(this.fragment).listView.footerView);
			}
			// refreshStatTag runs after setCateTag, so it sees the new tag.
			CategoryRankFragment.refreshStatTag(this.fragment);

			this.fragment.reloadData();
		}

		// This is posted on every click, even when nothing was reset.
		CategoryRankFragment.getCategoryText(this.fragment).post(new CategoryTabClosePanelsRunnable(this));
	}

}
