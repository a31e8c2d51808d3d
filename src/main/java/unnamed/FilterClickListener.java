/*
 * Resets the rank page to the "qb" tag by clearing the selection in every tab adapter and then
 * running the tab listener's click path with that tag. Nothing happens when the fragment has no
 * tab listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

import java.util.List;

public final class FilterClickListener implements View.OnClickListener {
    final CategoryRankFragment fragment;

    public FilterClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (CategoryRankFragment.getTabListener(this.fragment) != null) {
            // Selected index -1 leaves no tab marked in any tab adapter.
            for (CategoryTabAdapter tabAdapter : (List<CategoryTabAdapter>) CategoryRankFragment.getTabAdapters(this.fragment))
                tabAdapter.setSelectedIndex(-1);
            CategoryRankFragment.getTabListener(this.fragment).setTag("qb");
            CategoryRankFragment.getTabListener(this.fragment).onClick(view);
        }
    }
}
