/*
 * Routes log calls to com.taobao.tao.log.TLog through reflection when that class and all five of
 * its methods resolve, and otherwise to android.util.Log. The static initializer runs once and
 * decides the path for every later call through the shared enabled flag.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Method;

public final class TLogAdapter {
    private static boolean enabled = true;
    private static Method logdMethod = null;
    private static Method loggerMethod = null;
    private static Method logeMethod = null;
    private static Method logiMethod = null;
    private static Method logwMethod = null;
    private static Class<?> tlogClass = null;

    // Falls back to android.util.Log when TLog or any of its methods is unavailable
    static {
        try {
            tlogClass = Class.forName("com.taobao.tao.log.TLog");
            logdMethod = tlogClass.getDeclaredMethod("logd", String.class, String.class);
            logiMethod = tlogClass.getDeclaredMethod("logi", String.class, String.class);
            logwMethod = tlogClass.getDeclaredMethod("logw", String.class, String.class);
            logeMethod = tlogClass.getDeclaredMethod("loge", String.class, String.class);
            // The three-argument loge overload, used only by errorWithThrowable.
            loggerMethod = tlogClass.getDeclaredMethod("loge", String.class, String.class, Throwable.class);
        } catch (ClassNotFoundException e) {
            // A failed lookup turns off the TLog path for every level, including methods that were
            // already found.
            enabled = false;
            Log.w("awcn.TLogAdapter", "cannot find TLog class.", e);
        } catch (NoSuchMethodException e2) {
            enabled = false;
            Log.w("awcn.TLogAdapter", "cannot find method.", e2);
        }
    }

    /**
     * Any reflective failure is written as a warning under "awcn.TLogAdapter", and the original
     * message is not logged anywhere else.
     */
    private static void invokeSafely(Method method, Object... args) {
        try {
            method.invoke(tlogClass, args);
        } catch (Exception e) {
            Log.w("awcn.TLogAdapter", "invoke method error", e);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            invokeSafely(logdMethod, tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            invokeSafely(logiMethod, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            invokeSafely(logwMethod, tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            invokeSafely(logeMethod, tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    /**
     * Same dispatch as the other levels, but keeps the throwable in both paths.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable th) {
        if (enabled) {
            invokeSafely(loggerMethod, tag, msg, th);
        } else {
            Log.e(tag, msg, th);
        }
    }
}
