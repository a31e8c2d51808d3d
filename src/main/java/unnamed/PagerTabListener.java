/*
 * Selection passes the pager; deselection passes nothing, so a tab that needs the pager later has
 * to keep it.
 */
package unnamed;

import android.support.v4.view.ViewPager;

/**
 * A page of a tabbed pager, told when its tab is selected and when it is left.
 */
public interface PagerTabListener {
    void onPageSelected(ViewPager pager);

    void onPageUnselected();
}
