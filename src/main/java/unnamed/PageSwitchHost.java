/*
 * A two-call contract for pager tabs; only the attach call receives the pager.
 */
package unnamed;

import android.support.v4.view.ViewPager;

/**
 * A tab page of a pager that is told when its tab is selected (with the pager) and unselected.
 */
public interface PageSwitchHost {
    void attachPager(ViewPager pager);

    void onPageReset();
}
