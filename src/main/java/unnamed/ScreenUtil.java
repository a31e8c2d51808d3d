/*
 * Width in pixels of the display, read through AccountGlobals.appContext, which must be set.
 */
package unnamed;

public final class ScreenUtil
{
    public static int getScreenWidth() {
        return AccountGlobals.appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
