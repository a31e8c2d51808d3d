// Stand-in for the stats SDK's WaEntry (com.wa.base.wa): timers per category/key, and the SDK's message entry.
// There is no stats server here: handleMsg (save / upload triggers) only records the last message.
package com.wa.base.wa;

import java.util.HashMap;

public final class WaEntry {
    private static final HashMap<String, Long> timers = new HashMap<String, Long>();
    private static volatile int lastMsg;

    private WaEntry() {
    }

    public static void timeBegin(String category, String key) {
        synchronized (timers) {
            timers.put(category + "/" + key, System.currentTimeMillis());
        }
    }

    /** Milliseconds since timeBegin for the same category and key, or 0 when it was never begun. */
    public static long timeEnd(String category, String key) {
        Long begin;
        synchronized (timers) {
            begin = timers.remove(category + "/" + key);
        }
        return begin == null ? 0L : System.currentTimeMillis() - begin;
    }

    public static void handleMsg(int msg) {
        lastMsg = msg;
    }
}
