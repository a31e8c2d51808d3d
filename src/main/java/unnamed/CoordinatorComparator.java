/*
 * Compares two child views of a CoordinatorLayout by asking each view's
 * CoordinatorLayout.LayoutParams whether its a(View) check holds against the other view. The
 * result is a raw Comparator for sorting the children.
 */
package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import java.util.Comparator;

public final class CoordinatorComparator implements Comparator
{
    final CoordinatorLayout layout;
    
    public CoordinatorComparator(final CoordinatorLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final View first = (View)lhs;
        final View second = (View)rhs;
        // The same view short-circuits to 0. Otherwise lhs's check is tried before rhs's, and if
        // neither holds the views compare equal.
        if (first != second) {
            if (((CoordinatorLayout.LayoutParams)first.getLayoutParams()).a(second)) {
                return 1;
            }
            if (((CoordinatorLayout.LayoutParams)second.getLayoutParams()).a(first)) {
                return -1;
            }
        }
        return 0;
    }
}
