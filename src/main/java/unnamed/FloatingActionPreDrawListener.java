/*
 * One-shot pre-draw hook. On the first pre-draw pass after registration it unregisters itself from
 * the layout's observer and calls FloatingActionRelativeLayout.setShownAnimated with the stored
 * flags, so the change runs after the layout has been laid out.
 */
package unnamed;

import android.view.ViewTreeObserver;

import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;

public final class FloatingActionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final FloatingActionRelativeLayout layout;

    final boolean animate;

    final boolean lateAnimate;

    public FloatingActionPreDrawListener(FloatingActionRelativeLayout layout, boolean animate, boolean lateAnimate) {
        this.layout = layout;
        this.animate = animate;
        this.lateAnimate = lateAnimate;
    }

    @Override
    public final boolean onPreDraw() {
        ViewTreeObserver observer = this.layout.getViewTreeObserver();
        // Calling removeOnPreDrawListener on an observer that is no longer alive throws, hence the
        // check.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        FloatingActionRelativeLayout.setShownAnimated(this.layout, this.animate, this.lateAnimate);
        // Returning true lets the current frame draw.
        return true;
    }
}
