/*
 * Logging contract with one method per level, with optional throwable overloads at some levels,
 * plus a varargs formatting entry point.
 */
package unnamed;

public interface ILogAdapter {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void infoWithThrowable(String tag, String msg, Throwable th);

    void warn(String tag, String msg);

    void warnWithThrowable(String tag, String msg, Throwable th);

    void error(String tag, String msg);

    void errorWithThrowable(String tag, String msg, Throwable th);

    void logFormatted(String tag, Object... args);
}
