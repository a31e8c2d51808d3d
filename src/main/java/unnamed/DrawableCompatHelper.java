/*
 * Gives version-dependent access to Drawable auto-mirroring and layout direction. A static
 * initializer picks one implementation from the running SDK level, and the two public static
 * methods forward to it. Below 17 both calls do nothing or return false. From 17 to 22 the
 * direction is set through a reflected hidden method, from 19 up isAutoMirrored is read directly,
 * and from 23 up setLayoutDirection is called directly.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

public final class DrawableCompatHelper {
    /**
     * Contract the per-level classes implement; each subclass overrides only what its level adds.
     */
    interface DrawableImpl {
        boolean isAutoMirrored(Drawable drawable);

        void setLayoutDirection(Drawable drawable, int layoutDirection);
    }

    /**
     * Fallback for the oldest levels: it reports no auto-mirroring and ignores direction changes.
     */
    static class BaseImpl implements DrawableImpl {
        BaseImpl() {
        }

        @Override
        public boolean isAutoMirrored(Drawable drawable) {
            return false;
        }

        @Override
        public void setLayoutDirection(Drawable drawable, int layoutDirection) {
        }
    }

    /**
     * Adds nothing over BaseImpl, so levels 11 to 16 behave like the base.
     */
    static class Api11Impl extends BaseImpl {
        Api11Impl() {
            super();
        }
    }

    static class Api17Impl extends Api11Impl {
        Api17Impl() {
            super();
        }

        // The hidden setLayoutDirection(int) is looked up once via reflection and cached.
        @Override
        public void setLayoutDirection(Drawable drawable, int layoutDirection) {
            // The fetched flag is set even when the lookup fails, so a missing method is searched
            // for only once and later calls go straight to the null check.
            if (!DrawableLayoutDirectionCache.setLayoutDirectionMethodFetched) {
                try {
                    (DrawableLayoutDirectionCache.setLayoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", int.class)).setAccessible(true);
                } catch (NoSuchMethodException e) {
                    Log.i("DrawableCompatJellybeanMr1", "Failed to retrieve setLayoutDirection(int) method", e);
                }
                DrawableLayoutDirectionCache.setLayoutDirectionMethodFetched = true;
            }
            if (DrawableLayoutDirectionCache.setLayoutDirectionMethod != null) {
                try {
                    DrawableLayoutDirectionCache.setLayoutDirectionMethod.invoke(drawable, layoutDirection);
                } catch (Exception e) {
                    Log.i("DrawableCompatJellybeanMr1", "Failed to invoke setLayoutDirection(int) via reflection", e);
                    // Clearing the cached method after a failed invoke turns every later call into
                    // a no-op instead of failing again.
                    DrawableLayoutDirectionCache.setLayoutDirectionMethod = null;
                }
            }
        }
    }

    static class Api19Impl extends Api17Impl {
        Api19Impl() {
            super();
        }

        @Override
        public final boolean isAutoMirrored(Drawable drawable) {
            return drawable.isAutoMirrored();
        }
    }

    /**
     * Api21Impl and Api22Impl add no behavior and inherit everything from Api19Impl.
     */
    static class Api21Impl extends Api19Impl {
        Api21Impl() {
            super();
        }
    }

    static class Api22Impl extends Api21Impl {
        Api22Impl() {
            super();
        }
    }

    static final class Api23Impl extends Api22Impl {
        Api23Impl() {
            super();
        }

        @Override
        public final void setLayoutDirection(Drawable drawable, int layoutDirection) {
            drawable.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Chosen once when the class loads and shared by all callers.
     */
    static DrawableImpl IMPL;

    static {
        int version = Build.VERSION.SDK_INT;
        // The checks run from highest to lowest so each device gets the most specific class; for
        // example, SDK 20 fails the 23, 22 and 21 tests and gets Api19Impl.
        if (version >= 23) {
            IMPL = new Api23Impl();
        } else if (version >= 22) {
            IMPL = new Api22Impl();
        } else if (version >= 21) {
            IMPL = new Api21Impl();
        } else if (version >= 19) {
            IMPL = new Api19Impl();
        } else if (version >= 17) {
            IMPL = new Api17Impl();
        } else if (version >= 11) {
            IMPL = new Api11Impl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static boolean isAutoMirrored(Drawable drawable) {

        return IMPL.isAutoMirrored(drawable);
    }

    /**
     * Forwards to IMPL; on levels below 17 the call has no effect.
     */
    public static void setLayoutDirection2(Drawable drawable, int layoutDirection) {

        IMPL.setLayoutDirection(drawable, layoutDirection);
    }
}
