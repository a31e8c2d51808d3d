/*
 * Debug-only assertion helpers. Each public check reduces its test to a boolean, or for the
 * main-thread check to a looper comparison. When the check fails and both Constants.DEBUG and
 * Constants.isDebugBuild() hold, it sets the shared asserting flag under the class lock and throws
 * a java.lang.Error. In other builds every check returns without effect.
 */
package unnamed;

import android.os.Looper;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;

public class DebugAssert {
    private static volatile boolean asserting = false;
    private static HashMap<byte[], Object> cache = new HashMap<>();

    public static final void assertTrue(boolean condition) {
        checkCondition(condition, null);
    }

    /**
     * Throwing Error rather than an Exception means ordinary catch (Exception) blocks in callers
     * do not swallow a failed assertion.
     */
    private static void checkCondition(boolean condition, String errorMessage) {
        if (Constants.DEBUG) {
            if (Constants.isDebugBuild()) {
                if (!condition) {
                    synchronized (DebugAssert.class) {
                        asserting = true;
                    }
                    if (errorMessage != null) {
                        throwError(errorMessage);
                    } else {
                        throwError(null);
                    }
                }
            }
        }
    }

    public static void assertNotNull(Object object) {
        boolean z = false;
        if (object != null) {
            z = true;
        }
        checkCondition(z, null);
    }

    public static void fail(String message) {
        checkCondition(false, message);
    }

    /**
     * On a thread with no Looper, myLooper() returns null, which differs from the main looper, so
     * the check fails there too.
     */
    public static void assertMainThread(String errorMessage) {
        if (Constants.DEBUG) {
            if (Constants.isDebugBuild()) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    synchronized (DebugAssert.class) {
                        asserting = true;
                    }
                    if (errorMessage != null) {
                        throwError(errorMessage);
                    } else {
                        throwError(null);
                    }
                }
            }
        }
    }

    public static void assertNotEmpty(String str) {
        checkCondition(!StringUtils.isEmpty(str), null);
    }

    /**
     * A null message gives an Error with no detail message.
     */
    private static void throwError(String errorMessage) {
        if (errorMessage == null) {
            throw new Error();
        }
        throw new Error(errorMessage);
    }
}
