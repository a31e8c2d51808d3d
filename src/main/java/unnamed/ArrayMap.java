/*
 * A map kept in parallel arrays inherited from MapBase: hashes holds one int per entry, and array
 * holds each entry's two objects side by side, so entry i spans slots 2i and 2i+1. The entry, key
 * and value views all come from one lazily created ArrayMapCollections object, which reads and
 * writes straight through to this map.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends MapBase<K, V> implements Map<K, V> {
    CollectionsBase<K, V> collections;

    /**
     * Created on first use and then kept, so all three view methods share the same CollectionsBase
     * instance.
     */
    private CollectionsBase<K, V> getCollections() {
        if (collections == null) {
            collections = new ArrayMapCollections(this);
        }
        return collections;
    }

    @Override // java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        // Counts every incoming key as new, so duplicates only leave spare room; e.g. size 3 plus
        // a 4-entry map asks for capacity 7.
        int i = size + map.size();
        // grow the backing arrays once before inserting all entries
        if (hashes.length < i) {
            int[] oldHashes = hashes;
            Object[] oldArray = array;
            super.allocArrays(i);
            // Only the first size hashes and 2*size array slots are live, so only those are
            // carried into the new arrays.
            if (size > 0) {
                System.arraycopy(oldHashes, 0, hashes, 0, size);
                System.arraycopy(oldArray, 0, array, 0, size << 1);
            }
            freeArrays(oldHashes, oldArray, size);
        }
        // Entries still go through put, which does the key lookup and handles keys already
        // present.
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public Set<Entry<K, V>> entrySet() {
        CollectionsBase<K, V> collection = getCollections();
        // Each view is made once and cached on the shared object, so repeated calls return the
        // same instance.
        if (collection.entrySet == null) {
            collection.entrySet = collection.new EntrySet();
        }
        return collection.entrySet;
    }

    @Override // java.util.Map
    public Set<K> keySet() {
        CollectionsBase<K, V> collection = getCollections();
        if (collection.keySet == null) {
            collection.keySet = collection.new KeySet();
        }
        return collection.keySet;
    }

    @Override // java.util.Map
    public Collection<V> values() {
        CollectionsBase<K, V> collection = getCollections();
        if (collection.values == null) {
            collection.values = collection.new ValuesCollection();
        }
        return collection.values;
    }
}
