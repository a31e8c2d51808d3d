/*
 * Implements ScrollerBase by delegating each call to one android.widget.Scroller created from the
 * given context.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

public final class ScrollerWrapper extends ScrollerBase {
    private final Scroller scroller;

    public ScrollerWrapper(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public final boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY) {
        this.scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY);
    }

    @Override
    public final void forceFinished() {
        // Passing true stops the animation at its current position instead of letting it reach its
        // final one.
        this.scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return this.scroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return this.scroller.getCurrY();
    }
}
