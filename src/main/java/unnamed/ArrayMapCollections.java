/*
 * Adapts an ArrayMap to the CollectionsBase hooks, so the views built on it read and change the
 * owning map directly instead of holding their own data.
 */
package unnamed;

import java.util.Map;

final class ArrayMapCollections extends CollectionsBase {
    final ArrayMap owner;

    ArrayMapCollections(ArrayMap arrayMap) {
        this.owner = arrayMap;
    }

    @Override
    protected final int getSize() {
        return this.owner.size;
    }

    @Override
    protected final Object getEntryAt(int i, int i2) {
        // Entry i spans two slots, so i2 picks one of them; e.g. i 2 with i2 1 reads array[5].
        return this.owner.array[(i << 1) + i2];
    }

    @Override
    protected final int indexOfKey(Object obj) {
        return this.owner.indexOfKey(obj);
    }

    @Override
    protected final int indexOfValue(Object obj) {
        return this.owner.indexOfValue(obj);
    }

    @Override
    protected final Map getMap() {
        return this.owner;
    }

    @Override
    protected final void putEntry(Object obj, Object obj2) {
        this.owner.put(obj, obj2);
    }

    @Override
    protected final Object setValueAt(int i, Object obj) {
        return this.owner.setValueAt(i, obj);
    }

    @Override
    protected final void removeAt(int i) {
        this.owner.removeAt(i);
    }

    @Override
    protected final void clearAll() {
        this.owner.clear();
    }
}
