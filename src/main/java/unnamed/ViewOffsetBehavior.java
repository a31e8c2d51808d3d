/*
 * CoordinatorLayout behavior that lets the parent lay out the child, then applies top or left
 * offsets through a ViewOffsetHelper. Offsets requested before the first layout are kept as
 * pending values and applied on the next layout pass. After that, setTopOffset goes straight to
 * the helper.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private ViewOffsetHelper helper;
    private int pendingTopOffset = 0;
    private int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The parent lays out the child first. The helper is created once, and saveOffsets runs on
        // every layout pass before any pending offset is applied.
        parent.onLayoutChild(child, layoutDirection);
        if (this.helper == null) {
            this.helper = new ViewOffsetHelper(child);
        }
        this.helper.saveOffsets();
        // A pending value of 0 counts as none, so setTopOffset(0) before the first layout leaves
        // nothing to apply.
        if (this.pendingTopOffset != 0) {
            this.helper.setTopOffset(this.pendingTopOffset);
            this.pendingTopOffset = 0;
        }

        if (this.pendingLeftOffset != 0) {
            ViewOffsetHelper helper = this.helper;
            int offset = this.pendingLeftOffset;
            // targetLeft is written directly, and offsets are reapplied only when the value
            // actually changes.
            if (helper.targetLeft != offset) {
                helper.targetLeft = offset;
                helper.applyOffsets();
            }
            this.pendingLeftOffset = 0;
        }

        return true;
    }

    public boolean setTopOffset(int offset) {
        boolean b = false;
        if (this.helper != null) {
            b = this.helper.setTopOffset(offset);
        } else {
            // Before the first layout, the offset is stored and false is returned, even though it
            // will be applied later.
            this.pendingTopOffset = offset;
        }
        return b;
    }

    public int getTopOffset() {
        // Returns 0 until the first layout, even while a pending top offset is waiting.
        return this.helper != null ? this.helper.targetTop : 0;
    }
}
