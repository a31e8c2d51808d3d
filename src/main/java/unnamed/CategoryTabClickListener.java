/*
 * Switches the rank page to a tab whose tag was set beforehand, resetting filters and list state
 * and then reloading data. setTag must run before onClick, because onClick reads tag. Closing the
 * category and rank panels is posted to the category text view, so it runs after the current click
 * handling.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class CategoryTabClickListener implements CategoryRankFragment.TagTabListener {
    /**
     * Tab tag given by setTag; null until then.
     */
    String tag;
    final CategoryRankFragment fragment;

    public CategoryTabClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The panels close on every click, even when the tab does not change.
        CategoryRankFragment.getCategoryText(this.fragment).postDelayed(new TabSwitchRunnable(this), 0L);
        // Data reloads only when the tag differs from the current rank tag or a game type filter
        // is active; tapping the current tab with no filter only closes the panels.
        if (!tag.toString().equals(CategoryRankFragment.getRankTag(this.fragment)) || CategoryRankFragment.getGameType(this.fragment) != 0) {
            CategoryRankFragment.setRankTag(this.fragment, tag);
            CategoryRankFragment.resetGameType(this.fragment);
            CategoryRankFragment.getSingleCheck(this.fragment).setChecked(false);
            CategoryRankFragment.getNetCheck(this.fragment).setChecked(false);
            StatManager.getInstance().recordEventFull("tab_categorylist", "flbd_bd_" + CategoryRankFragment.getRankTag(this.fragment), "", "");
            // The cleared items and null page info make the next load start from scratch, and
            // notifying the adapter first empties the visible rows.
            CategoryRankFragment.getItems(this.fragment).clear();
            CategoryRankFragment.setPageInfo(this.fragment, (PageInfo) null);
            CategoryRankFragment.getRankAdapter(this.fragment).notifyDataSetChanged();
            // The adapter gets the normalized tag, which decides the second line of each row.
            CategoryRankFragment.getRankAdapter(this.fragment).rankType = CategoryRankFragment.normalizeRankTag(CategoryRankFragment.getRankTag(this.fragment));
            // The footer is added back only when the list has none and one exists, so it is never
            // added twice.
            if (CategoryRankFragment.getListView(this.fragment).listView.getFooterViewsCount() == 0 && CategoryRankFragment.getListView(this.fragment).listView.footerView != null) {
                CategoryRankFragment.getListView(this.fragment).listView.addFooterView(CategoryRankFragment.getListView(this.fragment).listView.footerView);
            }
            CategoryRankFragment.refreshStatTag(this.fragment);
            this.fragment.reloadData();
        }
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
