/*
 * Static helpers for testing bit flags and converting dp to pixels.
 */
package unnamed;

import android.content.Context;

public final class StandOutUtils {
    /**
     * -1 marks "not yet read"; density is cached from the first context passed in.
     */
    private static float density = -1;

    public static boolean hasFlags(int value, int flags) {
        // True only if every bit of flags is set in value: value 6 with flags 4 is true, but with
        // flags 12 it is false.
        return (value & flags) == flags;
    }

    /**
     * Converts DP units to PX units.
     */
    public static int dpToPx(Context context, float dp) {
        // An exact match on -1 works because -1 is only ever the initial value, and a real display
        // density is positive.
        if (density == -1) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15.5, then 15.
        return (int) (dp * density + 0.5f);
    }
}
