/*
 * Gives callers one scrolling API whose backend is chosen once from the running API level: the
 * constructor picks a ScrollerImpl strategy, that strategy creates the underlying scroller, and
 * every public method forwards to the strategy along with the stored scroller. Because the
 * scroller is held as a plain Object, each strategy casts it back to the type it created, so the
 * impl and scroller fields must stay paired. Features an older backend lacks return fixed values
 * instead of failing.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Wraps an OverScroller on API 9 and above and a plain Scroller below that.
 */
public final class ScrollerCompat {
    /**
     * Strategy over an untyped scroller: each method receives the object that the same
     * implementation's createScroller returned and casts it, so a scroller from another
     * implementation would throw ClassCastException.
     */
    public interface ScrollerImpl {
        Object createScroller(Context context, Interpolator interpolator);

        boolean isFinished(Object scroller);

        int getCurrX(Object scroller);

        int getCurrY(Object scroller);

        float getCurrVelocity(Object scroller);

        boolean computeScrollOffset(Object scroller);

        /**
         * Vertical-only scroll: dx is fixed at 0 and the scroller's default duration applies.
         */
        void startScroll(Object scroller, int startX, int startY, int dy);

        void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration);

        /**
         * No startX is taken; implementations fling from x = 0 within the given X and Y bounds.
         */
        void fling(Object scroller, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

        /**
         * Vertical fling from (startX, startY) with no horizontal velocity, bounded to y in
         * 0..maxY; overY is the allowed overscroll distance where the backend supports it.
         */
        void fling(Object scroller, int startX, int startY, int velocityY, int maxY, int overY);

        boolean springBack(Object scroller, int currentX, int currentY, int maxY);

        void abortAnimation(Object scroller);

        int getFinalX(Object scroller);

        int getFinalY(Object scroller);
    }

    /**
     * Adds real velocity reporting from API 14, where OverScroller.getCurrVelocity exists;
     * everything else is inherited from the API 9 strategy.
     */
    static final class ScrollerImplApi14 extends ScrollerImplApi9 {
        @Override
        public final float getCurrVelocity(Object scroller) {
            return ((OverScroller) scroller).getCurrVelocity();
        }
    }

    /**
     * OverScroller-backed strategy in which every method except getCurrVelocity is final, so the
     * API 14 subclass can replace only that one.
     */
    static class ScrollerImplApi9 implements ScrollerImpl {
        @Override
        public final Object createScroller(Context context, Interpolator interpolator) {
            return interpolator != null?new OverScroller(context, interpolator):new OverScroller(context);
        }

        @Override
        public final boolean isFinished(Object scroller) {
            return ((OverScroller) scroller).isFinished();
        }

        @Override
        public final int getCurrX(Object scroller) {
            return ((OverScroller) scroller).getCurrX();
        }

        @Override
        public final int getCurrY(Object scroller) {
            return ((OverScroller) scroller).getCurrY();
        }

        /**
         * Reports 0 on API 9 to 13 instead of calling OverScroller.getCurrVelocity, which those
         * levels lack.
         */
        @Override
        public float getCurrVelocity(Object scroller) {
            return 0.0F;
        }

        @Override
        public final boolean computeScrollOffset(Object scroller) {
            return ((OverScroller) scroller).computeScrollOffset();
        }

        @Override
        public final void startScroll(Object scroller, int startX, int startY, int dy) {
            ((OverScroller) scroller).startScroll(startX, startY, 0, dy);
        }

        @Override
        public final void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            ((OverScroller) scroller).startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public final void fling(Object scroller, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
            ((OverScroller) scroller).fling(0, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        /**
         * Maps to the ten-argument OverScroller fling with x range 0..0, y range 0..maxY, no
         * horizontal overscroll and overY of vertical overscroll, e.g. maxY 500 and overY 50 let
         * the fling run up to 50 past either y edge before springing back.
         */
        @Override
        public final void fling(Object scroller, int startX, int startY, int velocityY, int maxY, int overY) {
            ((OverScroller) scroller).fling(startX, startY, 0, velocityY, 0, 0, 0, maxY, 0, overY);
        }

        @Override
        public final void abortAnimation(Object scroller) {
            ((OverScroller) scroller).abortAnimation();
        }

        @Override
        public final int getFinalX(Object scroller) {
            return ((OverScroller) scroller).getFinalX();
        }

        @Override
        public final int getFinalY(Object scroller) {
            return ((OverScroller) scroller).getFinalY();
        }

        /**
         * Bounds are x 0..0 and y 0..maxY; e.g. currentY 620 with maxY 500 starts an animation
         * back to 500 and returns true, while a position already within bounds returns false.
         */
        @Override
        public final boolean springBack(Object scroller, int currentX, int currentY, int maxY) {
            return ((OverScroller) scroller).springBack(currentX, currentY, 0, 0, 0, maxY);
        }
    }

    /**
     * Scroller-backed strategy for levels below 9, which here offers no velocity, overscroll or
     * spring-back.
     */
    static final class ScrollerImplBase implements ScrollerImpl {
        @Override
        public final Object createScroller(Context context, Interpolator interpolator) {
            return interpolator != null?new Scroller(context, interpolator):new Scroller(context);
        }

        @Override
        public final boolean isFinished(Object scroller) {
            return ((Scroller) scroller).isFinished();
        }

        @Override
        public final int getCurrX(Object scroller) {
            return ((Scroller) scroller).getCurrX();
        }

        @Override
        public final int getCurrY(Object scroller) {
            return ((Scroller) scroller).getCurrY();
        }

        @Override
        public final float getCurrVelocity(Object scroller) {
            return 0.0F;
        }

        @Override
        public final boolean computeScrollOffset(Object scroller) {
            return ((Scroller) scroller).computeScrollOffset();
        }

        @Override
        public final void startScroll(Object scroller, int startX, int startY, int dy) {
            ((Scroller) scroller).startScroll(startX, startY, 0, dy);
        }

        @Override
        public final void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            ((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public final void fling(Object scroller, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
            ((Scroller) scroller).fling(0, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        /**
         * overY is dropped because Scroller.fling has no overscroll parameters, so the fling stops
         * hard at 0 and maxY.
         */
        @Override
        public final void fling(Object scroller, int startX, int startY, int velocityY, int maxY, int overY) {
            ((Scroller) scroller).fling(startX, startY, 0, velocityY, 0, 0, 0, maxY);
        }

        @Override
        public final void abortAnimation(Object scroller) {
            ((Scroller) scroller).abortAnimation();
        }

        @Override
        public final int getFinalX(Object scroller) {
            return ((Scroller) scroller).getFinalX();
        }

        @Override
        public final int getFinalY(Object scroller) {
            return ((Scroller) scroller).getFinalY();
        }

        /**
         * Always false: no spring-back animation is started and the position stays where it is.
         */
        @Override
        public final boolean springBack(Object scroller, int currentX, int currentY, int maxY) {
            return false;
        }
    }

    /**
     * Holds whatever createScroller returned, an OverScroller or a Scroller; it means something
     * only together with impl, which knows how to cast it.
     */
    public Object scroller;
    public ScrollerCompat.ScrollerImpl impl;
    public static ScrollerCompat createScroller(Context context, Interpolator interpolator) {
        return new ScrollerCompat(context, interpolator);
    }

    public ScrollerCompat(Context context, Interpolator interpolator) {
        this(Build.VERSION.SDK_INT, context, interpolator);
    }

    private ScrollerCompat(int apiVersion, Context context, Interpolator interpolator) {
        // Picks the newest strategy the level allows: 14 and up gets ScrollerImplApi14, 9 to 13
        // gets ScrollerImplApi9, anything lower gets ScrollerImplBase; e.g. level 10 gets the
        // OverScroller backend but zero velocity.
        if(apiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.impl = new ScrollerCompat.ScrollerImplApi14();
        } else if(apiVersion >= Build.VERSION_CODES.GINGERBREAD) {
            this.impl = new ScrollerCompat.ScrollerImplApi9();
        } else {
            this.impl = new ScrollerCompat.ScrollerImplBase();
        }

        // Created after impl is set so the scroller type matches the strategy that will cast it; a
        // null interpolator selects the scroller's default.
        this.scroller = this.impl.createScroller(context, interpolator);
    }
    public final boolean isFinished() {
        return this.impl.isFinished(this.scroller);
    }

    public final int getCurrX() {
        return this.impl.getCurrX(this.scroller);
    }

    public final int getCurrY() {
        return this.impl.getCurrY(this.scroller);
    }

    public final int getFinalX() {
        return this.impl.getFinalX(this.scroller);
    }

    public final int getFinalY() {
        return this.impl.getFinalY(this.scroller);
    }

    public final float getCurrVelocity() {
        return this.impl.getCurrVelocity(this.scroller);
    }

    public final boolean computeScrollOffset() {
        return this.impl.computeScrollOffset(this.scroller);
    }

    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.impl.startScroll(this.scroller, startX, startY, dx, dy, duration);
    }

    /**
     * startY comes first because the fling always starts at x = 0, with velocities and min/max
     * bounds for both axes.
     */
    public final void fling(int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.impl.fling(this.scroller, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    /**
     * Returns false below level 9, where no spring-back is run.
     */
    public final boolean springBack(int currentX, int currentY, int maxY) {
        return this.impl.springBack(this.scroller, currentX, currentY, maxY);
    }

    public final void abortAnimation() {
        this.impl.abortAnimation(this.scroller);
    }
}
