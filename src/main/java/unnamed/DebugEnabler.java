/*
 * Helpers for the H5 debug switch: showToast puts text up as a long toast, and enable returns the
 * string "0" whatever key, sign, log server address and port it is given.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** The H5 debug switch's helpers. */
public final class DebugEnabler {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** The key and sign check that unlocks debug mode is not in the code: every key is refused, debug stays off. */
    public static String enable(Context context, String secretKey, String sign, String logServerUrl, int logServerPort) {
        return "0";
    }
}
