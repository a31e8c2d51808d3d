/*
 * Converts dp to pixels using the screen density.
 */
package unnamed;

import android.content.Context;

/**
 * 单位转换
 */
public final class DensityUtils {
    private static float density = -1;

    /**
     * dp转换为px, 根据DisplayMetrics
     */
    public static int dpToPx(Context context, float dp) {
        // Density is read once from the first context passed and cached, with -1 meaning not yet
        // read; adding 0.5 rounds, so 10dp at density 2.75 gives 28px.
        if (density == -1) {
            density = context.getResources().getDisplayMetrics().density;
        }

        return (int) (dp * density + 0.5f);
    }
}
