/*
 * Pager adapter with a fixed page count. Its pages are built on demand by a PageFactory, added to
 * the container and returned as their own keys, and its titles come from an optional array.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewPagerAdapter extends BasePagerAdapter {

    private int pageCount;
    private PageFactory pageFactory;

    public ViewPagerAdapter(int pageCount, String[] pageTitles, PageFactory pageFactory) {
        this.pageCount = pageCount;
        this.pageFactory = pageFactory;
        this.titles = pageTitles;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A new view is created for every instantiation and nothing is cached, so the factory may
        // be called repeatedly for the same position.
        View view = pageFactory.createPage(position);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // Holds because instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /* 始终重建页面 */
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    private String[] titles;

    @Override
    public final CharSequence getPageTitle(int position) {
        // A null array or a position past its end yields an empty title.
        return titles != null && position < titles.length ? titles[position] : "";
    }

    public interface PageFactory {
        View createPage(int position);
    }
}
