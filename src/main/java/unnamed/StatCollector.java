/*
 * Stat hook that LauncherController installs in the framework environment: addStat copies each
 * entry of the given map into a new StatEvent created with an empty name, and flush does nothing.
 */
package unnamed;

import cn.brivovia.genericframework.basic.IStat;

import java.util.HashMap;
import java.util.Map;

public final class StatCollector implements IStat {

    @Override
    public final void addStat(String key, HashMap<String, String> data) {

        StatEvent statEvent = StatEvent.create("");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            statEvent.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final void flush() {
    }
}
