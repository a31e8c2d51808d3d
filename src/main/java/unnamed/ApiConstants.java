/*
 * Static fields set once, when the class loads, from android.os.Build.
 */
package unnamed;

import android.os.Build;

/**
 * Device facts the account service's client parameters carry.
 */
public final class ApiConstants {
    /** The framework version field: the Android release the app runs on. */
    public static final String osInfo = "android" + Build.VERSION.RELEASE;
    /**
     * The device model name as the system's Build class reports it.
     */
    public static final String deviceModel = Build.MODEL;
}
