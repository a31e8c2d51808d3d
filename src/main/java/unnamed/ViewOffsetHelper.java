/*
 * Keeps a view shifted from its laid-out position by targetTop and targetLeft. saveOffsets records
 * the laid-out top and left and then reapplies the shift, so it belongs after each layout. Calling
 * it again without a layout in between would record the shifted position as the layout one and add
 * the offset twice.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

public final class ViewOffsetHelper {
    private final View view;
    private int layoutTop;
    private int layoutLeft;
    int targetTop;
    int targetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void saveOffsets() {
        this.layoutTop = this.view.getTop();
        this.layoutLeft = this.view.getLeft();
        applyOffsets();
    }

    final void applyOffsets() {
        // Moves the view by the target minus its current shift. With layout top 100, target 30 and
        // current top 110, the view moves by 20 to 130, so repeated calls do not add up.
        ViewHelper.offsetTopAndBottom(this.view, this.targetTop - (this.view.getTop() - this.layoutTop));
        ViewHelper.offsetLeftAndRight(this.view, this.targetLeft - (this.view.getLeft() - this.layoutLeft));
        if (Build.VERSION.SDK_INT < 23) {
            nudgeView(this.view);
            ViewParent parent = this.view.getParent();
            if (parent instanceof View) {
                nudgeView((View) parent);
            }
        }
    }

    // Briefly changes the translation and restores it so older platforms redraw the view.
    private static void nudgeView(View view) {
        float y = ViewHelper.getTranslationY(view);
        view.setTranslationY(1.0f + y);
        view.setTranslationY(y);
    }

    /**
     * Returns false without moving anything when the offset is unchanged.
     */
    public final boolean setTopOffset(int offset) {
        if (this.targetTop == offset) {
            return false;
        }
        this.targetTop = offset;
        applyOffsets();
        return true;
    }
}
