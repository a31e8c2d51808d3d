/*
 * Declares only a nested interface for a source that reports whether it is empty, its items, and a
 * first and a second object.
 */
package unnamed;

import java.util.List;

final class FriendSnapshot {

    interface SnapshotSource {
        boolean isEmpty();
        List<Object> getItems();

        Object getFirst();
        Object getSecond();
    }
}
