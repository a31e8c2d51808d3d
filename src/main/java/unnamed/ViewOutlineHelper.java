/*
 * Picks an outline strategy once, when the class loads. On API 21 and above, views get
 * ViewOutlineProvider.BOUNDS; below that, applyOutline does nothing. getAnimation builds a new
 * delegate from the shared CompatViewFactory on each call.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ViewOutlineHelper {
    static final AnimationDelegate.AnimatorFactory factory = new CompatViewFactory();
    private static OutlineImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            impl = new Api21Impl((byte) 0);
        } else {
            impl = new BaseImpl((byte) 0);
        }
    }

    public static void applyOutline(View view) {
        impl.apply(view);
    }

    public static AnimationDelegate getAnimation() {
        return factory.create();
    }

    static final class BaseImpl implements OutlineImpl {
        private BaseImpl() {
        }

        /**
         * The byte argument is ignored; the constructor just calls the private one. Api21Impl
         * follows the same pattern.
         */
        BaseImpl(byte marker) {
            this();
        }

        @Override
        public final void apply(View view) {
        }
    }

    static final class Api21Impl implements OutlineImpl {
        private Api21Impl() {
        }

        Api21Impl(byte marker) {
            this();
        }

        @Override
        public final void apply(View view) {
            view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
    }

    interface OutlineImpl {
        void apply(View view);
    }

}
