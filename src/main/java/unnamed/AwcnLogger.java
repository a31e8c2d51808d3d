/*
 * Static logging front end that turns a message, an optional sequence token and key/value varargs
 * into one text line, tags it with the module name plus the simple class name of the calling
 * frame, and hands it to TLogAdapter at the chosen level. getCallerTag and formatMessage both read
 * the caller frame through getCallerStackElement using the shared callerDepth index. configure
 * changes the module name and that index for every later call.
 */
package unnamed;

import android.text.TextUtils;

public final class AwcnLogger {
    // Index into the current thread's stack trace that points at the logging call site
    private static int callerDepth = 5;
    private static boolean enabled = true;
    private static String loggerName = "awcn.ALog";
    private static String moduleName = "awcn";
    private static Object separator = "|";

    /**
     * Moves the caller index from 5 to 6, so after this call tags and method names come from the
     * frame one level further down the stack than before.
     */
    public static void configure(String loggerName, String moduleName) {
        AwcnLogger.loggerName = loggerName;
        AwcnLogger.moduleName = moduleName;
        callerDepth = 6;
    }

    public static void debug(String msg, String token, Object... msgs) {
        if (enabled) {
            TLogAdapter.debug(getCallerTag(), formatMessage(msg, token, msgs));
        }
    }

    public static void info(String msg, String token, Object... msgs) {
        if (enabled) {
            TLogAdapter.info(getCallerTag(), formatMessage(msg, token, msgs));
        }
    }

    public static void warn(String msg, String token, Object... msgs) {
        if (enabled) {
            TLogAdapter.warn(getCallerTag(), formatMessage(msg, token, msgs));
        }
    }

    public static void error(String msg, String token, Throwable th, Object... msgs) {
        if (enabled) {
            TLogAdapter.errorWithThrowable(getCallerTag(), formatMessage(msg, token, msgs), th);
        }
    }

    public static void error(String msg, String token, Object... msgs) {
        if (enabled) {
            TLogAdapter.error(getCallerTag(), formatMessage(msg, token, msgs));
        }
    }

    public static void errorWithThrowable(String msg, String token, Throwable th, Object... msgs) {
        if (AwcnLogger.enabled) {
            TLogAdapter.errorWithThrowable(getCallerTag(), AwcnLogger.formatMessage(msg, token, msgs), th);
        }
    }

    /**
     * Builds the tag from the class of the frame at callerDepth. For example, with class
     * "com.x.y.Foo" and module "awcn" it gives "awcn.Foo". With no frame or an empty class name it
     * gives "awcn.".
     */
    private static String getCallerTag() {
        StackTraceElement callerStackElement = getCallerStackElement(callerDepth);
        String simpleClassName = "";
        if (callerStackElement != null) {
            String className = callerStackElement.getClassName();
            if (!TextUtils.isEmpty(className)) {
                simpleClassName = className.substring(className.lastIndexOf('.') + 1);
            }
        }
        return moduleName + "." + simpleClassName;
    }

    /**
     * Produces "[method]", then "|[seq:token]" if a token is given, then " message", then each
     * key/value pair on its own tab-indented line. For example, msgs {"a", 1, "b"} adds "\n\ta:1"
     * and then "\n\tb".
     */
    private static String formatMessage(String message, String token, Object... msgs) {
        int j;
        // An empty string is returned only when message, token and msgs are all null; any one
        // non-null value still gets the method-name prefix.
        if (message == null && token == null && msgs == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // formatMessage is called from the same level methods as getCallerTag, so it sits at the
        // same stack depth and the same index finds the same caller frame.
        StackTraceElement callerStackElement = getCallerStackElement(callerDepth);
        String methodName = callerStackElement != null ? callerStackElement.getMethodName() : "";
        stringBuilder.append(String.format("[%s]", new Object[]{methodName}));
        if (!TextUtils.isEmpty(token)) {
            stringBuilder.append(separator).append(String.format("[seq:%s]", new Object[]{token}));
        }
        if (message != null) {
            stringBuilder.append(" ").append(message);
        }
        if (msgs != null) {
            // msgs are key/value pairs; a trailing unpaired element is appended as is
            j = 0;
            int keyIndex = 0;
            while (keyIndex + 1 < msgs.length) {
                int valueIndex;
                stringBuilder.append("\n\t");
                Object key = msgs[keyIndex];
                valueIndex = keyIndex + 1;
                Object value = msgs[valueIndex];
                keyIndex = valueIndex + 1;
                j = keyIndex;
                if (enabled) {
                    stringBuilder.append(String.format("%s:%s", new Object[]{key != null ? key : "", value != null ? value : ""}));
                } else {
                    stringBuilder.append("");
                }
            }
            // j is only set inside the loop, so a lone trailing element is printed only when at
            // least one pair came before it. With msgs {"a"}, j stays 0 and "a" is not printed.
            if (j > 0 && j == msgs.length - 1) {
                stringBuilder.append("\n\t");
                stringBuilder.append(msgs[j]);
            }
        }
        return stringBuilder.toString();
    }

    private static StackTraceElement getCallerStackElement(int depth) {
        StackTraceElement[] currentStackTrace = Thread.currentThread().getStackTrace();
        // A null result makes the callers fall back to an empty class name and method name instead
        // of failing.
        if (currentStackTrace == null || currentStackTrace.length < depth) {
            return null;
        }
        return currentStackTrace[depth];
    }
}
