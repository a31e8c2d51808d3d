/*
 * Gesture listener for one SlidingDrawer that only stores the vertical velocity of each fling
 * through SlidingDrawer.setPendingFling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

public final class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingDrawer drawer;

    public DrawerGestureListener(SlidingDrawer drawer) {
        super();
        this.drawer = drawer;
    }

    /**
     * Keeps the vertical fling speed; the drawer hands an upward fling on to its web content when
     * the finger lifts.
     */
    @Override
    public final boolean onFling(MotionEvent eventDown, MotionEvent eventUp, float velocityX, float velocityY) {
        SlidingDrawer.setPendingFling(drawer, velocityY);
        // The superclass returns false, so the fling is not reported as consumed.
        return super.onFling(eventDown, eventUp, velocityX, velocityY);
    }
}
