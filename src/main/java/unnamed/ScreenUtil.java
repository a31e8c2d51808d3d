package unnamed;

public final class ScreenUtil
{
    public static int getScreenWidth() {
        return AppGlobals2.appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
