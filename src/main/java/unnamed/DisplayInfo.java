/*
 * Caches the screen's density, dpi and pixel size in static fields, taken from the application
 * context's display metrics, with a ready flag that tells callers whether init succeeded. These
 * fields keep their defaults until init runs, and designWidth is a fixed reference width that init
 * never changes.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayInfo {

    /**
     * 设计时的参考宽度
     */
    public static float designWidth = 640;

    /**
     * 屏幕密度（0.75 / 1.0 / 1.5）
     */
    public static float density = 0;

    /**
     * Context对象
     */
    public static Context appContext = null;

    /**
     * 每寸像素（120 / 160 / 240）
     */
    public static float densityDpi = 0;

    /**
     * 屏幕宽度
     */
    public static int screenWidth = 0;

    /**
     * 屏幕高度
     */
    public static int screenHeight = 0;

    /**
     * 是否初始化成功
     */
    public static boolean ready = true;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Without an application context, density is reset to 0 and ready turns false, while the
        // other metrics keep their earlier values; ready starts true, so only a failed init clears
        // it.
        if (appContext == null) {
            density = 0;
            ready = false;
        } else {
            DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            ready = true;
        }
    }
}
