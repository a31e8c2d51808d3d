/*
 * Pager adapter whose page count comes from titles and whose pages come from fragments, both
 * public arrays that callers fill after construction.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public final class FeedPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentWrapper fragments[];
    public String titles[];

    public FeedPagerAdapter(FragmentManager manager) {
        super(manager);
        this.fragments = null;
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions at or beyond the title count return null; with four titles, position 4 yields
        // null, so fragments needs at least as many entries as titles.
        return position >= getCount() ? null : this.fragments[position];
    }

    @Override
    public final int getCount() {
        return this.titles != null ? this.titles.length : 0;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return position >= getCount() ? null : this.titles[position];
    }
}
