/*
 * Debug-only call tracing: in Logger's debug mode, mark logs its caller's class, method and line
 * under label, and track is a second way in.
 */
package unnamed;

/**
 * 调试用的执行轨迹：调试版本里记录经过的调用点。
 */
public final class ShowTracker {

    /**
     * 轨迹日志的标签
     */
    public static String label = "ShowTracker";

    private ShowTracker() {
    }

    public static boolean isDebug() {
        return Logger.isDebug();
    }

    /**
     * 记录调用者经过这里
     */
    public static void mark() {
        if (isDebug()) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            if (stack.length > 1) {
                // stack[0] is mark itself, so stack[1] is mark's direct caller; when reached
                // through track, that caller is track.
                Logger.debug(label + "# " + stack[1].getClassName() + "." + stack[1].getMethodName() + ":" + stack[1].getLineNumber());
            }
        }
    }

    public static void track() {
        mark();
    }
}
