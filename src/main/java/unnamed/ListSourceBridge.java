/*
 * Adapts CompatWrapper's static accessors to the FriendSnapshot.SnapshotSource interface.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ListSourceBridge implements FriendSnapshot.SnapshotSource {
    final CompatWrapper.ImplApi19 holder;
    final CompatWrapper owner;
    ListSourceBridge(CompatWrapper.ImplApi19 holder, CompatWrapper owner) {
        this.holder = holder;
        this.owner = owner;
    }
    @Override
    public final boolean isEmpty() {
        return CompatWrapper.isSupported();
    }
    @Override
    public final List<Object> getItems() {
        // Each element must be a NodeInfoWrapper, or a ClassCastException is thrown. Its info
        // field is added to a new list in the same order, so an empty source list gives an empty
        // result.
        List<?> property = (List<?>) CompatWrapper.getList();
        List<Object> result = new ArrayList<Object>();
        int i = 0;

        for (; i< property.size(); i++) {
            result.add(((NodeInfoWrapper) property.get(i)).info);
        }
        return result;
    }

    @Override
    public final Object getFirst() {
        CompatWrapper.getDefault();
        return null;
    }

    @Override
    public final Object getSecond() {
        CompatWrapper.getCurrent();
        return null;
    }
}
