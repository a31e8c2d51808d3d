/*
 * Wraps the begin and end of android.os.Trace sections and does nothing below API 18, where Trace
 * is unavailable. Each begin must be paired with an end on the same thread.
 */
package unnamed;

import android.os.Build;
import android.os.Trace;

public final class TraceUtils {
    public static void beginTrace(String sectionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(sectionName);
        }
    }

    public static void endTrace() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }
}
