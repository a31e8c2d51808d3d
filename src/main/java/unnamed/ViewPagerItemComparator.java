/*
 * Orders ViewPager.b objects by subtracting their b fields, so smaller values sort first; for 2
 * and 7 it returns -5.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import java.util.Comparator;

public final class ViewPagerItemComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        ViewPager.b lp1 = (ViewPager.b) lhs;
        ViewPager.b lp2 = (ViewPager.b) rhs;
        return lp1.b - lp2.b;
    }
}
