/*
 * Measures a view by itself, outside any layout pass, to find its natural height.
 */
package unnamed;

import android.view.View;

/**
 * View measuring helper.
 */
public final class ViewScrollHelper {

    /**
     * Measures the view without constraints and answers the height it wants.
     */
    public static int measureHeight(View view) {
        // UNSPECIFIED places no limit on either dimension; the call also replaces the view's last
        // measured size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
