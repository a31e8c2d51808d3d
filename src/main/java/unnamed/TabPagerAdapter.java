/*
 * PagerAdapter whose page objects are the tab views themselves, so instantiateItem returns the
 * view and isViewFromObject compares by identity.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of a fixed number of titled tabs; the page view of each tab comes from the callback.
 */
public final class TabPagerAdapter extends PagerAdapter {

    public interface Callback {
        View getTabView(int position);
    }

    /**
     * count is stored separately from titles, so titles must hold at least count entries or
     * getPageTitle throws for the higher positions.
     */
    private final int count;
    private final String[] titles;
    private final Callback callback;

    public TabPagerAdapter(int count, String[] titles, Callback callback) {
        this.count = count;
        this.titles = titles;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = callback.getTabView(position);
        // A view that already has a parent is returned without being added again, so a callback
        // that hands back the same view each time does not cause a second addView.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
