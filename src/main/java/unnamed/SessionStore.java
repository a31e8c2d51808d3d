package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks set during this run of the app (not kept across restarts).
 */
public final class SessionStore {
    private static SessionStore instance;

    private final Set<String> marks = new HashSet<>();

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public synchronized void mark(String key) {
        marks.add(key);
    }
}
