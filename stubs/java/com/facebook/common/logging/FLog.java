// Stand-in for Fresco's FLog (com.facebook.common.logging): logs through FLogDefaultLoggingDelegate.
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
    public static boolean isLoggable(int level) {
        return FLogDefaultLoggingDelegate.getInstance().isLoggable(level);
    }

    public static void v(Class<?> cls, String msg, Object... args) {
        if (isLoggable(Log.VERBOSE)) {
            FLogDefaultLoggingDelegate.getInstance().println(Log.VERBOSE, cls.getSimpleName(), String.format(null, msg, args));
        }
    }

    public static void w(Class<?> cls, String msg, Object... args) {
        if (isLoggable(Log.WARN)) {
            FLogDefaultLoggingDelegate.getInstance().println(Log.WARN, cls.getSimpleName(), String.format(null, msg, args));
        }
    }
}
