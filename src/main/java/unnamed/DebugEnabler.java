package unnamed;

import android.content.Context;
import android.widget.Toast;

/** The H5 debug switch's helpers. */
public final class DebugEnabler {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
