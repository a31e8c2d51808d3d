package unnamed;

import android.content.Context;

/**
 * Static fields shared across the process, null until something assigns them.
 */
public final class AppGlobals {
    public static String channel;
    public static Context appContext;
}
