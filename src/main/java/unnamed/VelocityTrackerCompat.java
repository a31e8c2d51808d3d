package unnamed;

import android.os.Build;
import android.view.VelocityTracker;

/**
 * Reads per-pointer velocity, falling back to the single-pointer methods on older platforms.
 */
public final class VelocityTrackerCompat {

	interface VelocityImpl {
        float getXVelocity(VelocityTracker tracker, int pointerId);
        float getYVelocity(VelocityTracker tracker, int pointerId);
    }

    /**
     * API 11 and up: the tracker takes a pointer id directly.
     */
    static final class HoneycombVelocityImpl implements VelocityImpl {
        @Override
        public final float getXVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getXVelocity(pointerId);
        }
        @Override
        public final float getYVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getYVelocity(pointerId);
        }
    }

    /**
     * Below API 11 the tracker has no per-pointer query, so pointerId is dropped and the primary
     * pointer's velocity is returned.
     */
    static final class LegacyVelocityImpl implements VelocityImpl {
        @Override
        public final float getXVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getXVelocity();
        }
        @Override
        public final float getYVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getYVelocity();
        }
    }

    /**
     * Chosen once at class load, since the platform version cannot change while the process runs.
     */
    static VelocityImpl impl;
    static {
        final int version = Build.VERSION.SDK_INT;
        // Honeycomb is the first level these per-pointer overloads are used for.
        if (version >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombVelocityImpl();
        } else {
            impl = new LegacyVelocityImpl();
        }
    }

    /**
     * Returns the X velocity of the given pointer. Below API level 11 the pointer id is ignored.
     *
     * @param tracker The {@code VelocityTracker} instance to query
     * @param pointerId Which pointer's velocity to return
     */
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getXVelocity(tracker, pointerId);
    }

    /**
     * Returns the Y velocity of the given pointer. Below API level 11 the pointer id is ignored.
     *
     * @param tracker The {@code VelocityTracker} instance to query
     * @param pointerId Which pointer's velocity to return
     */
    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getYVelocity(tracker, pointerId);
    }

}
