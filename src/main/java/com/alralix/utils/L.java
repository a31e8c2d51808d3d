/*
 * Static logging front end that writes to the Android log under AlraLix.TAG. Nothing is written
 * unless writeLogs is on, and debug messages also need writeDebugLogs. Messages go through
 * String.format only when arguments are given. An exception's stack trace is appended after the
 * message.
 */
package com.alralix.utils;

import android.util.Log;

import com.alralix.AlraLix;

/**
 * Log of the image loader; both switches start off and AlraLix.setLogSwitch turns them on.
 */
public final class L {

    /**
     * volatile, so a switch set on one thread is seen by logging threads without locking.
     */
    private static volatile boolean writeDebugLogs = false;
    private static volatile boolean writeLogs = false;

    private L() {
    }

    public static void writeDebugLogs(boolean writeDebugLogs) {
        L.writeDebugLogs = writeDebugLogs;
    }

    public static void writeLogs(boolean writeLogs) {
        L.writeLogs = writeLogs;
    }

    public static boolean isLog() {
        return writeLogs;
    }

    public static void d(String message, Object... args) {
        if (writeDebugLogs) {
            log(Log.DEBUG, null, message, args);
        }
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void e(Throwable ex) {
        log(Log.ERROR, ex, null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    private static void log(int priority, Throwable ex, String message, Object... args) {
        if (!writeLogs) {
            return;
        }
        if (args != null && args.length > 0) {
            // Without arguments the message is used as is, so a literal % in it needs no escaping.
            message = String.format(message, args);
        }
        String log;
        if (ex == null) {
            log = message;
        } else {
            // When no message is given, the exception's own message leads the stack trace.
            log = (message == null ? ex.getMessage() : message) + "\n" + Log.getStackTraceString(ex);
        }
        Log.println(priority, AlraLix.TAG, log);
    }
}
