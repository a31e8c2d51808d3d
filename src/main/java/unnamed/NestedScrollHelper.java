/*
 * Tracks at most one nested-scrolling parent for a view and forwards scroll and fling events to it
 * through CompatNestedScroll. startNestedScroll walks up the parent chain and keeps the first
 * parent that accepts. The dispatch methods forward only while scrolling is enabled and a parent
 * is held, otherwise they return false. stopNestedScroll notifies that parent and clears it, so
 * calls are expected in the order start, dispatch, stop.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public final class NestedScrollHelper {
    private ViewParent nestedScrollParent;
    private int[] offsetBuffer;
    public boolean nestedScrollEnabled;
    private final View view;

    public NestedScrollHelper(View view) {
        this.view = view;
    }

    public final void setNestedScrollEnabled(boolean z) {
        // The reset runs whenever scrolling was enabled before this call, whatever the new value
        // is.
        if (this.nestedScrollEnabled) {
            ViewScrollHelper.resetScroll(this.view);
        }
        this.nestedScrollEnabled = z;
    }

    public final boolean hasNestedScrollParent() {
        return this.nestedScrollParent != null;
    }

    /**
     * Returns true at once when a parent is already held, so repeated starts don't search again.
     */
    public final boolean startNestedScroll(int i) {
        if (hasNestedScrollParent()) {
            return true;
        }
        if (this.nestedScrollEnabled) {
            View target = this.view;
            View child = target;
            for (ViewParent parent = target.getParent(); parent != null; parent = parent.getParent()) {
                if (CompatNestedScroll.onStartNestedScroll(parent, child, this.view, i)) {
                    this.nestedScrollParent = parent;
                    CompatNestedScroll.onNestedScrollAccepted(parent, child, this.view, i);
                    return true;
                }
                // child stays the direct child of the next parent tested, and a parent that is not
                // a View leaves it unchanged.
                if (parent instanceof View) {
                    child = (View) parent;
                }
            }
        }
        return false;
    }

    public final void stopNestedScroll() {
        if (this.nestedScrollParent != null) {
            CompatNestedScroll.onStopNestedScroll(this.nestedScrollParent, this.view);
            this.nestedScrollParent = null;
        }
    }

    public final boolean dispatchNestedScroll(int i, int i2, int i3, int i4, int[] iArr) {
        if (!this.nestedScrollEnabled || this.nestedScrollParent == null) {
            return false;
        }
        // When all four deltas are zero nothing is sent; the offset array, if given, is zeroed and
        // false returned.
        if (i != 0 || i2 != 0 || i3 != 0 || i4 != 0) {
            int i5 = 0;
            int i6 = 0;
            // iArr ends up holding how far the view moved in the window during the parent's
            // scroll. For example, a y of 100 before and 80 after gives iArr[1] = -20.
            if (iArr != null) {
                this.view.getLocationInWindow(iArr);
                i5 = iArr[0];
                i6 = iArr[1];
            }
            CompatNestedScroll.onNestedScroll(this.nestedScrollParent, this.view, i, i2, i3, i4);
            if (iArr != null) {
                this.view.getLocationInWindow(iArr);
                iArr[0] = iArr[0] - i5;
                iArr[1] = iArr[1] - i6;
            }
            return true;
        } else if (iArr == null) {
            return false;
        } else {
            iArr[0] = 0;
            iArr[1] = 0;
            return false;
        }
    }

    public final boolean dispatchNestedPreScroll(int i, int i2, int[] iArr, int[] iArr2) {
        boolean z;
        if (!this.nestedScrollEnabled || this.nestedScrollParent == null) {
            return false;
        }
        if (i == 0 && i2 == 0) {
            if (iArr2 == null) {
                return false;
            }
            iArr2[0] = 0;
            iArr2[1] = 0;
            return false;
        }
        int i3 = 0;
        int i4 = 0;
        if (iArr2 != null) {
            this.view.getLocationInWindow(iArr2);
            i3 = iArr2[0];
            i4 = iArr2[1];
        }
        // Without a caller array, the reused offsetBuffer collects what the parent consumed, so
        // the result can still be computed.
        if (iArr == null) {
            if (this.offsetBuffer == null) {
                this.offsetBuffer = new int[2];
            }
            iArr = this.offsetBuffer;
        }
        iArr[0] = 0;
        iArr[1] = 0;
        CompatNestedScroll.onNestedPreScroll(this.nestedScrollParent, this.view, i, i2, iArr);
        if (iArr2 != null) {
            this.view.getLocationInWindow(iArr2);
            iArr2[0] = iArr2[0] - i3;
            iArr2[1] = iArr2[1] - i4;
        }
        // True when the parent consumed any distance on either axis.
        if (iArr[0] == 0 && iArr[1] == 0) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    public final boolean dispatchNestedFling(float f, float f2, boolean z) {
        if (!this.nestedScrollEnabled || this.nestedScrollParent == null) {
            return false;
        }
        return CompatNestedScroll.onNestedFling(this.nestedScrollParent, this.view, f, f2, z);
    }

    public final boolean dispatchNestedPreFling(float f, float f2) {
        if (!this.nestedScrollEnabled || this.nestedScrollParent == null) {
            return false;
        }
        return CompatNestedScroll.onNestedPreFling(this.nestedScrollParent, this.view, f, f2);
    }
}
