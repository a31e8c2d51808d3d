/*
 * Two static fields, a crash directory path and an application Context, with no initialization of
 * their own.
 */
package unnamed;

import android.content.Context;

public final class AppGlobals {
    public static String crashDirPath;
    public static Context appContext;
}
