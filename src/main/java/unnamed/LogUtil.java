/*
 * Static helpers that join tag, method and message as tag#method'message, prefix "Account#", and
 * hand a LogTask to BackgroundExecutor so the Logger call runs off the caller's thread.
 */
package unnamed;

public final class LogUtil {

    public static void info(final String s, final String s2, final String s3) {
        log(4, s + "#" + s2 + "'" + s3);
    }

    public static void debug(final String s, final String s2, final String s3) {
        log(3, s + "#" + s2 + "'" + s3);
    }

    public static void debugMessage(final String debug) {
        log(3, debug);
    }

    public static void warn(final String s, final String s2, final String s3) {
        log(5, s + "#" + s2 + "'" + s3);
    }

    /**
     * Identical to warn; both emit level 5.
     */
    public static void warnWithTag(final String s, final String s2, final String s3) {
        log(5, s + "#" + s2 + "'" + s3);
    }

    public static void error(final String s, final String s2, final String f) {
        log(6, s + "#" + s2 + "'" + f);
    }

    public static void log(final int n, final String s, final Object... array) {
        String tagWithLogicName;
        // The prefix is added here, so debugMessage text carries it too; args pass through to
        // Logger unchanged.
        tagWithLogicName = "Account#" + s;
        BackgroundExecutor.execute(new LogTask(n, tagWithLogicName, array));
    }

}
