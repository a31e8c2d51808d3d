/*
 * Every public method hands a fixed Android priority to the private write method, so the methods
 * differ only in name and level. The error-, exception- and fatal-style names, together with a, b
 * and e, use ERROR; the warn-style names use WARN; info and stat use INFO; trace and verbose use
 * VERBOSE; the rest use DEBUG. write detaches a trailing throwable, builds the text with format
 * and makes a single Log.println call under TAG. The static debug flag is read only by the four
 * is* checks and changed only by setDebug. write never reads it, so every level is printed
 * whatever the flag holds.
 */
package unnamed;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * App log: every method writes one line to android.util.Log under the "GX" tag.
 *
 * A message with arguments is formatted with String.format when it holds a '%' placeholder;
 * otherwise the arguments are appended, separated by spaces. A throwable argument (last, or alone)
 * is logged with its stack trace.
 */
public final class Logger {

    /**
     * Every line this class prints goes under this tag, including the bare stack trace from
     * printStackTrace(); debugInfo only returns its text and prints nothing.
     */
    private static final String TAG = "GX";

    /** Debug switch: gates the isDebug/isEnabled checks of the callers. */
    private static boolean sDebug = false;

    /**
     * The class has only static members, so it is never instantiated.
     */
    private Logger() {
    }

    /**
     * isDebug, isDebugEnabled, isEnabled and isLoggable all return the same field, so one setDebug
     * call changes the answer of all four.
     */
    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isDebugEnabled() {
        return sDebug;
    }

    public static boolean isEnabled() {
        return sDebug;
    }

    public static boolean isLoggable() {
        return sDebug;
    }

    /**
     * This changes only what the is* checks report; write does not read the flag.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * The calling thread and stack, for attaching to an error report.
     */
    public static String debugInfo() {
        // The new Throwable is never thrown; it only records the current stack, which includes
        // this method's own frame. The result looks like "thread=main\n" followed by the trace
        // lines.
        return "thread=" + Thread.currentThread().getName() + "\n" + Log.getStackTraceString(new Throwable());
    }

    public static void printStackTrace() {
        // This logs the caller's stack at ERROR with no message line, even though no exception
        // occurred.
        Log.println(Log.ERROR, TAG, Log.getStackTraceString(new Throwable()));
    }

    /**
     * The level goes to Log.println unchanged, so it should be one of Log's priority constants
     * such as Log.DEBUG.
     */
    public static void log(int level, String message, Object... args) {
        write(level, message, args);
    }

    public static void logConsole(android.webkit.ConsoleMessage consoleMessage) {
        write(Log.DEBUG, "console %s (%s:%d)", consoleMessage.message(), consoleMessage.sourceId(),
                consoleMessage.lineNumber());
    }

    public static void a(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    /**
     * Each Throwable-only overload passes a null message. write then prints only the stack trace,
     * with no leading newline. A null throwable arrives as a one-element array holding null, fails
     * the instanceof test and prints an empty line.
     */
    public static void a(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void b(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void d(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void d(Throwable throwable) {
        write(Log.DEBUG, null, throwable);
    }

    public static void debug(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void debug(Throwable throwable) {
        write(Log.DEBUG, null, throwable);
    }

    public static void debugException(Throwable throwable) {
        write(Log.DEBUG, null, throwable);
    }

    public static void e(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void e(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void error(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void errorMessage(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void exception(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void fatal(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void i(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void info(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void info(Throwable throwable) {
        write(Log.INFO, null, throwable);
    }

    public static void infoMessage(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void log(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void log(Throwable throwable) {
        write(Log.DEBUG, null, throwable);
    }

    public static void logDbException(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logDebug(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void logError(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void logError(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logException(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logFormat(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void logFormatted(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void logInfo(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void logThrowable(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void logWarn(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void logWarning(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void logWarning(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void print(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void printError(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void printException(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void printWarning(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void printf(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    public static void reportException(Throwable throwable) {
        write(Log.ERROR, null, throwable);
    }

    public static void stat(String message, Object... args) {
        write(Log.INFO, message, args);
    }

    public static void trace(String message, Object... args) {
        write(Log.VERBOSE, message, args);
    }

    public static void verbose(String message, Object... args) {
        write(Log.VERBOSE, message, args);
    }

    public static void w(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void w(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void warn(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void warn(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void warnException(Throwable throwable) {
        write(Log.WARN, null, throwable);
    }

    public static void warnFormat(String message, Object... args) {
        write(Log.WARN, message, args);
    }

    public static void errorFormat(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void errorWithTag(String message, Object... args) {
        write(Log.ERROR, message, args);
    }

    public static void debugWithTag(String message, Object... args) {
        write(Log.DEBUG, message, args);
    }

    /**
     * With no arguments the message comes back unchanged, even when it is null or contains a '%'.
     */
    static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        // The '%' check is a cheap first filter. Text such as "100%" still reaches String.format,
        // fails there and falls back to appending.
        if (message != null && message.indexOf('%') >= 0) {
            try {
                // A worked example: format("n=%d", 5) gives "n=5". format("n=%d", "x") throws an
                // IllegalFormatConversionException, which is caught, so the result is "n=%d x".
                // Surplus arguments are silently ignored by String.format rather than appended.
                return String.format(message, args);
            } catch (IllegalFormatException e) {
                // not a format string: fall through and append the arguments
            }
        }
        // String.valueOf turns a null message into the text "null", for example "null 1 2". write
        // never reaches this with null, because it checks for null first.
        StringBuilder builder = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }

    private static void write(int level, String message, Object... args) {
        Throwable throwable = null;
        // Only the last argument is treated as the throwable. A Throwable in any other position is
        // formatted or appended as its toString text.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
            // A new, shorter array is built so that the throwable neither fills a placeholder nor
            // is appended as text. The caller's array is left untouched.
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 0, rest, 0, rest.length);
            args = rest;
        }
        // A null message drops every remaining argument. For example, write(ERROR, null, "x", ex)
        // prints only the stack trace of ex.
        String text = message == null ? "" : format(message, args);
        if (throwable != null) {
            // The newline is added only when there is text before the trace, so a message-less
            // throwable does not start with an empty line.
            text = text + (text.isEmpty() ? "" : "\n") + Log.getStackTraceString(throwable);
        }
        // Multi-line text is still a single println call, so the message and its trace stay
        // together under one tag and priority.
        Log.println(level, TAG, text);
    }
}
