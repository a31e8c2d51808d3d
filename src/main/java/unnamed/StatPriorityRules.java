/*
 * Decides whether a stat action belongs to the high-priority group. The decision is made only by
 * whether the action is present in a fixed table, and StatManager.flush uses the result to pick
 * priority 2 or 3 for storage.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class StatPriorityRules {
    /**
     * Only membership in this map is checked. The stored values play no part in the decision.
     */
    private static final Map<String, Integer> highPriorityKeys = new HashMap<String, Integer>();

    static {
        highPriorityKeys.put("startup", 2);
        highPriorityKeys.put("err_uuid", 2);
        highPriorityKeys.put("activate", 2);
        highPriorityKeys.put("msg_request", 2);
        highPriorityKeys.put("btn_down", 2);
        highPriorityKeys.put("btn_delete", 2);
        highPriorityKeys.put("downsuccess", 2);
        highPriorityKeys.put("downloadfailed", 2);
        highPriorityKeys.put("breakdown", 2);
        highPriorityKeys.put("jnibreakdown", 2);
        highPriorityKeys.put("btn_play", 2);
        highPriorityKeys.put("detail_game", 2);
        highPriorityKeys.put("ipc_conn", 2);
    }

    /**
     * For example, "startup" returns true, and an action not in the table returns false. A null
     * key also returns false, because HashMap allows null lookups.
     */
    public static boolean isHighPriority(String key) {
        Integer priority = highPriorityKeys.get(key);
        return priority != null;
    }
}
