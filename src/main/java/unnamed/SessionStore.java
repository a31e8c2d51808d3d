/*
 * A process-wide singleton that holds a set of marks and a string-to-string map; every method is
 * synchronized on the instance, so calls from different threads run one at a time.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Marks and values set during this run of the app (not kept across restarts).
 */
public final class SessionStore {
    /**
     * getInstance creates it on first use and locks on the class, so only one instance is ever
     * made.
     */
    private static SessionStore instance;

    private final Set<String> marks = new HashSet<>();
    private final Map<String, String> values = new HashMap<>();

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public synchronized void mark(String key) {
        marks.add(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a key that was stored with a null value.
     */
    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
