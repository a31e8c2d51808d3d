/*
 * Sends tagged log lines to two sinks: Android logcat under one fixed tag, and the MsgIdManager
 * queue. Each sink is gated separately through LogLevelFilter. Every message is prefixed with
 * "[who] ". Error logging with a throwable also queues up to 15 stack frames for the secondary
 * sink.
 */
package unnamed;

import android.util.Log;

public final class ImLog{
    private static final String TAG = "BrivoviaIMCoreAndroid";
    public static void debug(String who, String what) {
        debugThrowable(who, what, null);
    }

    public static void debugFormat(String who, String format, Object... variables) {
        // The who prefix is added here and again in debugThrowable, so debugFormat("Net", "n=%d",
        // 3) produces "[Net] [Net] n=3".
        String whoAndWhat = String.format("[%1$s] %2$s", who, String.format(format, variables));
        debugThrowable(who, whoAndWhat, null);
    }

    public static void debugThrowable(final String who, final String what, Throwable e) {
        if (LogLevelFilter.isPrimaryAllowed(0)) {
            Log.d(TAG, String.format("[%1$s] %2$s", who, what), e);
        }
        if (LogLevelFilter.isSecondaryAllowed(0)) {
            // The queued copy carries no throwable; only errorThrowable forwards stack frames to
            // this sink.
            MsgIdManager.getInstance().enqueue(String.format("[%1$s] %2$s", who, what));
        }
    }

    public static void info(String who, String what) {
        if (LogLevelFilter.isPrimaryAllowed(2)) {
            // info takes no throwable, so logcat is passed null for it.
            Log.i(TAG, String.format("[%1$s] %2$s", who, what), null);
        }
        if (LogLevelFilter.isSecondaryAllowed(2)) {
            MsgIdManager.getInstance().enqueue(String.format("[%1$s] %2$s", who, what));
        }
    }

    public static void infoFormat(String who, String format, Object... variables) {
        // As in debugFormat, the prefix is applied twice: infoFormat("A", "%b", true) logs "[A]
        // [A] true".
        String whoAndWhat = String.format("[%1$s] %2$s", who, String.format(format, variables));
        info(who, whoAndWhat);
    }

    public static void warn(String who, String what) {
        warnThrowable(who, what, null);
    }

    public static void warnThrowable(final String who, final String what, Throwable e) {
        if (LogLevelFilter.isPrimaryAllowed(4)) {
            Log.w(TAG, String.format("[%1$s] %2$s", who, what), e);
        }
        if (LogLevelFilter.isSecondaryAllowed(4)) {
            MsgIdManager.getInstance().enqueue(String.format("[%1$s] %2$s", who, what));
        }
    }

    public static void error(String who, String what) {
        errorThrowable(who, what, null);
    }

    public static void errorThrowable(final String who, final String what, Throwable e) {
        if (LogLevelFilter.isPrimaryAllowed(1)) {
            Log.e(TAG, String.format("[%1$s] %2$s", who, what), e);
        }
        if (LogLevelFilter.isSecondaryAllowed(1)) {
            MsgIdManager.getInstance().enqueue(String.format("[%1$s] %2$s", who, what));
            if (e != null) {
                MsgIdManager logProxy = MsgIdManager.getInstance();
                // Frames are joined one per line and queued as a single entry after the message
                // entry.
                StringBuffer sb = new StringBuffer();
                StackTraceElement[] traceElements = e.getStackTrace();
                int index = 0;
                for (StackTraceElement elem : traceElements) {
                    sb.append(elem.toString() + "\n");
                    // Stops after 15 frames; a shorter trace is copied whole.
                    if (++index >= 15) {
                        break;
                    }
                }
                logProxy.enqueue(sb.toString());
            }
        }
    }
}
