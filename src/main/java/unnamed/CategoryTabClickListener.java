package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

/**
 * Tab click handler; setTag must be called before onClick, otherwise tag is null.
 */
public final class CategoryTabClickListener implements CategoryRankFragment.TabClickListener {
    String tag;
    final CategoryRankFragment fragment;

    public CategoryTabClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The posted runnable runs on every click, even when the tab does not change.
        CategoryRankFragment.getMainHandler(this.fragment).postDelayed(new TabSwitchRunnable(this), 0L);
        // A full reload only happens when the tab differs, or when a game type filter is active;
        // it resets filters, clears items and the paging state, then requests again.
        if (!tag.toString().equals(CategoryRankFragment.getRankTag(this.fragment)) || CategoryRankFragment.getGameType(this.fragment) != 0) {
            CategoryRankFragment.setRankTag(this.fragment, tag);
            CategoryRankFragment.resetFilter(this.fragment);
            CategoryRankFragment.getFilterCheckBox1(this.fragment).setChecked(false);
            CategoryRankFragment.getFilterCheckBox2(this.fragment).setChecked(false);
            StatManager.getInstance().recordEventFull("tab_categorylist", "flbd_bd_" + CategoryRankFragment.getRankTag(this.fragment), "", "");
            CategoryRankFragment.getItems(this.fragment).clear();
            CategoryRankFragment.setPageInfo(this.fragment, (PageInfo) null);
            CategoryRankFragment.getAdapter(this.fragment).notifyDataSetChanged();
            CategoryRankFragment.getAdapter(this.fragment).rankType = CategoryRankFragment.toRankType(CategoryRankFragment.getRankTag(this.fragment));
            // Adds the footer back if an earlier load removed it, so paging can show again.
            if (CategoryRankFragment.getListContainer(this.fragment).listView.getFooterViewsCount() == 0 && CategoryRankFragment.getListContainer(this.fragment).listView.footerView != null) {
                CategoryRankFragment.getListContainer(this.fragment).listView.addFooterView(CategoryRankFragment.getListContainer(this.fragment).listView.footerView);
            }
            CategoryRankFragment.requestData(this.fragment);
            this.fragment.retry();
        }
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
