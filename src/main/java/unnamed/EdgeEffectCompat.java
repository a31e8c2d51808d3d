package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.widget.EdgeEffect;

/**
 * Version-dependent wrapper around {@link EdgeEffect}; does nothing below
 * API level 14.
 */
public final class EdgeEffectCompat {
    /**
     * Operations on an EdgeEffect held as Object, so the callers never refer to the EdgeEffect
     * class directly.
     */
    static interface EdgeEffectImpl {
        Object createEdgeEffect(Context context);

        void setSize(Object edgeEffect, int width, int height);

        boolean isFinished(Object edgeEffect);

        void finish(Object edgeEffect);

        boolean onPull(Object edgeEffect, float deltaDistance);

        boolean onPull(Object edgeEffect, float deltaDistance, float displacement);

        boolean onRelease(Object edgeEffect);

        boolean onAbsorb(Object edgeEffect, int velocity);

        boolean draw(Object edgeEffect, Canvas canvas);
    }

    /**
     * Used below API 14. It creates no effect, reports itself as finished, and never asks for a
     * redraw.
     */
    static final class NoOpImpl implements EdgeEffectImpl {

        @Override
        public Object createEdgeEffect(Context context) {
            // With a null effect, every later call goes to a no-op, so none of them fails.
            return null;
        }

        @Override
        public void setSize(Object edgeEffect, int width, int height) {
        }

        @Override
        public boolean isFinished(Object edgeEffect) {
            return true;
        }

        @Override
        public void finish(Object edgeEffect) {
        }

        @Override
        public boolean onPull(Object edgeEffect, float deltaDistance) {
            return false;
        }

        @Override
        public boolean onPull(Object edgeEffect, float deltaDistance, float displacement) {
            return false;
        }

        @Override
        public boolean onRelease(Object edgeEffect) {
            return false;
        }

        @Override
        public boolean onAbsorb(Object edgeEffect, int velocity) {
            return false;
        }

        @Override
        public boolean draw(Object edgeEffect, Canvas canvas) {
            return false;
        }
    }

    /**
     * Implementation for API 14 to 20, which casts the stored object to EdgeEffect.
     */
    static class BaseImpl implements EdgeEffectImpl {

        @Override
        public Object createEdgeEffect(Context context) {
            return new EdgeEffect(context);
        }

        @Override
        public void setSize(Object edgeEffect, int width, int height) {
            ((EdgeEffect) edgeEffect).setSize(width, height);
        }

        @Override
        public boolean isFinished(Object edgeEffect) {
            return ((EdgeEffect) edgeEffect).isFinished();
        }

        @Override
        public void finish(Object edgeEffect) {
            ((EdgeEffect) edgeEffect).finish();
        }

        @Override
        public boolean onPull(Object edgeEffect, float deltaDistance) {
            // Pull is handed to EdgeEffectCompatIcs.
            return EdgeEffectCompatIcs.pullEdgeEffect(edgeEffect, deltaDistance);
        }

        @Override
        public boolean onPull(Object edgeEffect, float deltaDistance, float displacement) {
            // Before API 21 there is no two-argument pull, so displacement is dropped and only
            // deltaDistance is applied.
            return EdgeEffectCompatIcs.pullEdgeEffect(edgeEffect, deltaDistance);
        }

        @Override
        public boolean onRelease(Object edgeEffect) {
            EdgeEffect ee = (EdgeEffect) edgeEffect;
            ee.onRelease();
            // A redraw is needed only while the release animation is still running.
            return ee.isFinished();
        }

        @Override
        public boolean onAbsorb(Object edgeEffect, int velocity) {
            ((EdgeEffect) edgeEffect).onAbsorb(velocity);
            // Absorbing always starts an animation, so a redraw is always requested.
            return true;
        }

        @Override
        public boolean draw(Object edgeEffect, Canvas canvas) {
            return ((EdgeEffect) edgeEffect).draw(canvas);
        }
    }

    /**
     * On API 21 and later, the pull uses the finger displacement as well.
     */
    static final class Api21Impl extends BaseImpl {

        @Override
        public boolean onPull(Object edgeEffect, float deltaDistance, float displacement) {
            ((EdgeEffect) edgeEffect).onPull(deltaDistance, displacement);
            // Always requests a redraw after a pull.
            return true;
        }
    }

    /**
     * Chosen once per process from the SDK level; instances only hold the per-view effect object.
     */
    private static final EdgeEffectImpl impl;

    static {
        // The checks go from the highest level down, so the newest matching implementation wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new Api21Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new BaseImpl();
        } else {
            impl = new NoOpImpl();
        }
    }

    private Object edgeEffect;

    /**
     * Construct a new edge effect for the provided context.
     * 
     * @param context Context used to create the edge effect
     */
    public EdgeEffectCompat(Context context) {
        edgeEffect = impl.createEdgeEffect(context);
    }

    /**
     * Set the size of this edge effect in pixels.
     * 
     * @param width Effect width in pixels
     * @param height Effect height in pixels
     */
    public void setSize(int width, int height) {
        impl.setSize(edgeEffect, width, height);
    }

    /**
     * Reports if this EdgeEffectCompat's animation is finished. If this method
     * returns false after a call to {@link #draw(Canvas)} the host widget
     * should schedule another drawing pass to continue the animation.
     *
     * @return true if animation is finished, false if drawing should continue
     *         on the next frame.
     */
    public boolean isFinished() {
        return impl.isFinished(edgeEffect);
    }

    /**
     * Immediately finish the current animation. After this call
     * {@link #isFinished()} will return true.
     */
    public void finish() {
        impl.finish(edgeEffect);
    }

    /**
     * A view should call this when content is pulled away from an edge by the
     * user. This will update the state of the current visual effect and its
     * associated animation. The host view should always
     * {@link android.view.View#invalidate()} after this and draw the results
     * accordingly.
     *
     * <p>
     * Views using EdgeEffect should favor {@link #onPull(float, float)} when
     * the displacement of the pull point is known.
     * </p>
     *
     * @param deltaDistance Change in distance since the last call. Values may
     *            be 0 (no change) to 1.f (full length of the view) or negative
     *            values to express change back toward the edge reached to
     *            initiate the effect.
     * @return true if redraw is needed
     */
    public boolean onPull(float deltaDistance) {
        return impl.onPull(edgeEffect, deltaDistance);
    }

    /**
     * A view should call this when content is pulled away from an edge by the
     * user. This will update the state of the current visual effect and its
     * associated animation. The host view should always
     * {@link android.view.View#invalidate()} after this and draw the results
     * accordingly.
     *
     * @param deltaDistance Change in distance since the last call. Values may
     *            be 0 (no change) to 1.f (full length of the view) or negative
     *            values to express change back toward the edge reached to
     *            initiate the effect.
     * @param displacement The displacement from the starting side of the effect
     *            of the point initiating the pull. In the case of touch this is
     *            the finger position. Values may be from 0-1.
     * @return true if redraw is needed
     */
    public boolean onPull(float deltaDistance, float displacement) {
        return impl.onPull(edgeEffect, deltaDistance, displacement);
    }

    /**
     * Call when the object is released after being pulled.
     *
     * @return true if redraw is needed
     */
    public boolean onRelease() {
        return impl.onRelease(edgeEffect);
    }

    /**
     * Call when the effect absorbs an impact at the given velocity.
     *
     * @param velocity Velocity at impact in pixels per second.
     *
     * @return true if redraw is needed
     */
    public boolean onAbsorb(int velocity) {
        return impl.onAbsorb(edgeEffect, velocity);
    }

    /**
     * Draw into the provided canvas.
     *
     * @param canvas Canvas to draw into
     * @return true if drawing should continue beyond this frame to continue the
     *         animation
     */
    public boolean draw(Canvas canvas) {
        return impl.draw(edgeEffect, canvas);
    }
}
