package unnamed;

public final class ScreenUtil
{
    public static int getScreenWidth() {
        return AppContext.appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
