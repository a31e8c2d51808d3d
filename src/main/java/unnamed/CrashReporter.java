/*
 * Static helpers that build StatEvent objects for crash, flag and log-upload figures and pass them
 * to WaStatReporter, mostly under the "ctCrash" category.
 */
package unnamed;

public final class CrashReporter {
    public static void report(StatEvent event, String... args) {
        WaStatReporter.report("ctCrash", new CrashWaItem(), event, args);
    }

    /**
     * Tags the event with ev_ct, then commits it under "corepv" with the given count instead of
     * one plain report.
     */
    public static void reportCorePv(StatEvent event, int count) {
        event.put("ev_ct", "ng_crash");
        WaStatReporter.commitWithCount("corepv", event, count);
    }

    public static void reportProcessCrash(int processType, int crashKey) {
        StatEvent event = StatEvent.create("ng_cr");
        event.put("cs_key", String.valueOf(crashKey));
        event.put("proc_type", String.valueOf(processType));
        reportCorePv(event, 1);
    }

    public static void reportFlag(String flag) {
        StatEvent event = StatEvent.create("ng_cr");
        // The key is built from the flag, so flag "x" records "ng_fl_x" = "1".
        event.put("ng_fl_" + flag, "1");
        WaStatReporter.report("ctCrash", event);
    }

    public static void reportLogUpload(boolean success, long errorCode) {
        StatEvent event = StatEvent.create("log_ul_res");
        if (success) {
            event.put("result", "1");
        } else {
            event.put("result", "0");
            // errCode is added only on failure; a success event carries just result "1".
            event.put("errCode", Long.toString(errorCode));
        }

        WaStatReporter.report("ctCrash", event);
    }
}
