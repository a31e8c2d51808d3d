// Stand-in for the stats SDK's event body builder (WA): an event name (ev_ac) and its key/value fields.
package unnamed;

import java.util.LinkedHashMap;

public final class StatEvent {
    final String action;
    final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    private StatEvent(String action) {
        this.action = action;
    }

    public static StatEvent create(String action) {
        return new StatEvent(action);
    }

    public StatEvent put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    /** Keeps the larger of the stored and the given value under key. */
    public StatEvent aggBuildMax(String key, long value) {
        String old = fields.get(key);
        if (old == null || Long.parseLong(old) < value) {
            fields.put(key, String.valueOf(value));
        }
        return this;
    }
}
