/*
 * Process-wide startup flags held in static fields, with helpers that carry four of them across a
 * saved instance state.
 */
package unnamed;

import android.os.Bundle;

public final class StartupState {
    public static boolean isActive = false;
    public static boolean firstShowHome = false;
    public static boolean pullUpStartup = false;
    public static boolean initing = false;
    /** Set when the start was a pull-up that the launcher handled instead of opening home. */
    public static boolean pullUpHandled = false;
    public static boolean bQQDeviceReport = false;
    /** When set, IpcManager is ready only after U3Sdk's timeout has fired too; nothing sets it. */
    public static boolean waitForU3Core = false;

    /**
     * Only isActive, firstShowHome, pullUpStartup and initing are written; the other flags are not
     * saved and keep their in-process values. A null bundle is ignored.
     */
    public static void saveToBundle(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("key_is_active", isActive);
            outState.putBoolean("key_is_firstshowhome", firstShowHome);
            outState.putBoolean("key_is_pullupstartup", pullUpStartup);
            outState.putBoolean("key_is_initing", initing);
            Logger.i("#startup#save2Bundle->isActive:" + isActive, new Object[0]);
        }
    }

    public static void restoreFromBundle(Bundle outState) {
        // A bundle missing these keys resets each flag to false, since Bundle.getBoolean defaults
        // to false.
        if (outState != null) {
            isActive = outState.getBoolean("key_is_active");
            firstShowHome = outState.getBoolean("key_is_firstshowhome");
            pullUpStartup = outState.getBoolean("key_is_pullupstartup");
            initing = outState.getBoolean("key_is_initing");
            Logger.i("#startup#restoreFromBundle->isActive:" + isActive, new Object[0]);
        }
    }
}
