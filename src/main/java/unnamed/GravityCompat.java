/*
 * Resolves view gravity flags into absolute left/right form and places a w×h rectangle inside a
 * container rectangle. A single GravityImpl is picked once, in the static initializer, from the
 * running SDK level, and both public static methods forward to it. From API 17 on, the framework's
 * direction-aware Gravity calls are used. On older releases the direction argument is accepted but
 * ignored.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

public final class GravityCompat {

    /**
     * @param gravity       to compute resultant gravity for
     * @param layoutDirect- one of {@link android.util.LayoutDirection#LTR},
     *                      {@link android.util.LayoutDirection#RTL}
     */
    public static int getAbsoluteGravity(int gravity, int layoutDirect) {
        return impl.getAbsoluteGravity(gravity, layoutDirect);
    }

    public static void apply(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
        impl.apply(gravity, w, h, container, outRect, layoutDirection);
    }

    interface GravityImpl {
        int getAbsoluteGravity(int gravity, int layoutDirect);

        void apply(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection);
    }

    static final class BaseImpl implements GravityImpl {
        @Override
        public final int getAbsoluteGravity(int gravity, int layoutDirect) {
            // Clearing the relative-direction bit turns START into LEFT and END into RIGHT. On old
            // releases START therefore means left whatever layoutDirect is.
            return gravity & ~Gravity.RELATIVE_LAYOUT_DIRECTION;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void apply(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
            // The five-argument framework call has no direction parameter, so layoutDirection is
            // dropped here.
            Gravity.apply(gravity, w, h, container, outRect);
        }
    }

    static final class Api17Impl implements GravityImpl {
        @Override
        public final int getAbsoluteGravity(int gravity, int layoutDirection) {
            return Gravity.getAbsoluteGravity(gravity, layoutDirection);
        }

        @Override
        public final void apply(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
            Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
        }
    }

    static GravityImpl impl;

    static {
        // JELLY_BEAN_MR1 is API 17, the first level whose Gravity has the direction-aware
        // overloads that Api17Impl calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            impl = new Api17Impl();
        } else {
            impl = new BaseImpl();
        }
    }
}
