/*
 * Scroller with a decelerating interpolator whose scrolls last 300 ms, whatever duration the
 * caller passes.
 */
package unnamed;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

    private int duration = 300;

    public FixedDurationScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of the fixed field, so a caller cannot
        // shorten or lengthen the scroll.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
