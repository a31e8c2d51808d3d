/*
 * Holds statistics category names and a flag for each category; isEnabled and isDebug both return
 * false unconditionally.
 */
package unnamed;

import java.util.HashMap;

public final class ImStats {
    /**
     * The names are non-final, but statFlags is keyed by their values at class load, so
     * reassigning a name later leaves the stored key unchanged.
     */
    public static String statImStat = "im_stat";
    public static String statWaTest = "wa_test";
    public static String statImNetwork = "im_network";
    public static String statAgoo = "agoo";
    public static String statImChat = "im_chat";
    public static String statImCore = "im_core";
    public static String statImLc = "im_lc";
    public static String statDuplicateMessage = "duplicate_message";
    public static String statU3Core = "u3_core";
    public static String statStrictMode = "StrictMode";
    public static String statApollo = "apollo";
    public static String statCrashReport = "crash_report";
    public static String statNetworkConnection = "network_connection";
    public static String statShortCut = "short_cut";
    public static String statInitTime = "init_time";

    /**
     * Every category maps to false except statWaTest, which maps to true.
     */
    private static HashMap<String, Boolean> statFlags = new HashMap();
    static {
        ImStats.statFlags.put(statImStat, Boolean.FALSE);
        ImStats.statFlags.put(statImNetwork, Boolean.FALSE);
        ImStats.statFlags.put(statWaTest, Boolean.TRUE);
        ImStats.statFlags.put(statAgoo, Boolean.FALSE);
        ImStats.statFlags.put(statImCore, Boolean.FALSE);
        ImStats.statFlags.put(statDuplicateMessage, Boolean.FALSE);
        ImStats.statFlags.put(statImChat, Boolean.FALSE);
        ImStats.statFlags.put(statU3Core, false);
        ImStats.statFlags.put(statImLc, Boolean.FALSE);
        ImStats.statFlags.put(statStrictMode, Boolean.FALSE);
        ImStats.statFlags.put(statApollo, Boolean.FALSE);
        ImStats.statFlags.put(statCrashReport, false);
        ImStats.statFlags.put(statStrictMode, Boolean.FALSE);
        ImStats.statFlags.put(statNetworkConnection, Boolean.FALSE);
        ImStats.statFlags.put(statShortCut, false);
        ImStats.statFlags.put(statInitTime, false);
    }

    public static boolean isEnabled() {
        return false;
    }


    public static boolean isDebug() {
        return false;
    }
}
