/*
 * Array-backed map with sorted key hashes, which put and remove keep in order by shifting array
 * ranges with System.arraycopy. Lookups binary-search the hash array, then walk the neighbouring
 * slots with the same hash to find the equal key; null keys are stored under hash 0. Storage grows
 * from 4 to 8 entries and then by half, and it shrinks when under a third is used. Arrays for 4
 * and 8 entries are recycled through two static free lists shared by all instances.
 */
package unnamed;

import java.util.Map;

public class MapBase<K, V> {
    /*
     * Array-backed map: key hashes are kept sorted in one int array, keys and values
     * are interleaved in a second array. Small arrays (4 and 8 entries) are cached for reuse.
     */

    static Object[] largeCache;
    /**
     * largeCache heads a linked free list of 8-entry storage: slot 0 of each cached object array
     * links to the next one, and slot 1 holds its paired hash array. These counters cap each list
     * at 10.
     */
    static int largeCacheSize;
    static Object[] smallCache;
    static int smallCacheSize;
    /**
     * Sorted ascending over the first size slots; hashes[i] belongs to the key at array[2i].
     */
    int[] hashes;
    /**
     * Interleaved pairs: the key of entry i is at 2i and its value at 2i + 1.
     */
    Object[] array;
    int size;

    {
        // Each instance starts on the shared empty arrays, so nothing is allocated until the first
        // put.
        hashes = ArrayUtils.EMPTY_INTS;
        array = ArrayUtils.EMPTY_OBJECTS;
        size = 0;
    }

    /**
     * Returns the entry index of obj, or a negative value whose complement is the slot where put
     * should insert. When the binary search lands on the right hash but a different key, the run
     * of equal hashes is scanned forward and then backward. If no key matches, ~end points just
     * past that run: with hashes [3, 5, 5, 9] and hash 5 missing its key, end is 3 and the result
     * is -4.
     */
    private int indexOfHash(Object obj, int hash) {
        int result = 0;
        int mySize = this.size;
        // An empty map returns -1, whose complement 0 is the first slot.
        if (mySize == 0) result = -1;
        else {
            result = ArrayUtils.binarySearchInts(hashes, mySize, hash);
            if (result >= 0 && !obj.equals(array[result << 1])) {
                int end = 0;
                for (end = result + 1; end < mySize && hashes[end] == hash; end++) {
                    if (obj.equals(array[end << 1])) {
                        return end;
                    }
                }

                for (int i = result - 1; i >= 0 && hashes[i] == hash; i--) {
                    if (obj.equals(array[i << 1])) {
                        return i;
                    }
                }
                result = ~end;
            }
        }
        return result;
    }

    /**
     * The same search as indexOfHash, but for the null key, which is stored under hash 0 and
     * matched against null instead of with equals.
     */
    private int indexOfNull() {
        int mySize = this.size;
        if (mySize == 0) return -1;
        int result = ArrayUtils.binarySearchInts(hashes, mySize, 0);
        if (result >= 0 && array[result << 1] != null) {
            int end = 0;
            for (end = result + 1; end < mySize && hashes[end] == 0; end++) {
                if (array[end << 1] == null) {
                    return end;
                }
            }
            for (int i = result - 1; i >= 0 && hashes[i] == 0; i--) {
                if (array[i << 1] == null) {
                    return i;
                }
            }
            result = ~end;
        }
        return result;
    }

    /**
     * Sizes 4 and 8 pop the head of the matching free list and unlink it by clearing slots 0 and
     * 1. Any other size, or an empty list, allocates fresh arrays with two object slots per entry.
     */
    final void allocArrays(int size) {
        if (size == 8) {
            synchronized (ArrayMap.class) {
                if (largeCache != null) {
                    Object[] array = largeCache;
                    this.array = array;
                    largeCache = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    largeCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArrayMap.class) {
                if (smallCache != null) {
                    Object[] array = smallCache;
                    this.array = array;
                    smallCache = (Object[]) array[0];
                    this.hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    smallCacheSize--;
                    return;
                }
            }
        }

        this.hashes = new int[size];
        this.array = new Object[size<<1];
    }

    /**
     * Returns storage of 4 or 8 entries to its free list unless that list already holds 10. Slots
     * 2 up to 2*size-1 are nulled so cached arrays keep no keys or values alive, and slots 0 and 1
     * are reused for the link and the hash array. Other lengths are not cached.
     */
    static void freeArrays(int [] array1, Object [] array2, int size) {
        int i = 0;
        if (array1.length == 8) {
            synchronized (ArrayMap.class) {
                if (largeCacheSize < 10) {
                    array2[0] = largeCache;
                    array2[1] = array1;
                    i = (size<<1)-1;
                    while (i >= 2) {
                        array2[i] = null;
                        i--;
                    }
                    largeCache = array2;
                    largeCacheSize++;
                }
            }
        } else if (array1.length == 4) {
            synchronized (ArrayMap.class) {
                if (smallCacheSize < 10) {
                    array2[0] = smallCache;
                    array2[1] = array1;
                    i = (size<<1)-1;
                    while (i >= 2) {
                        array2[i] = null;
                        i--;
                    }
                    smallCache = array2;
                    smallCacheSize++;
                }
            }
        }
    }

    public void clear() {
        // An empty map keeps the shared empty arrays, which have length 0 and so are never put on
        // a free list.
        if (this.size != 0) {
            freeArrays(this.hashes, this.array, this.size);
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.array = ArrayUtils.EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    public boolean containsKey(Object key) {
        return indexOf(key)>=0;
    }

    public final int indexOf(Object obj) {
        return obj == null ? indexOfNull() : indexOfHash(obj, obj.hashCode());
    }

    /**
     * Linear scan over the odd value slots only, returning entry index i / 2 of the first match or
     * -1 if none matches. Values are compared with equals, or with null directly.
     */
    final int indexOfValue(Object value) {
        int end = this.size * 2;
        Object[] array = this.array;
        if (value == null) {
            int i = 1;
            while (i < end) {
                if (array[i] == null) return i>>1;
                i += 2;
            }
        } else {
            int i = 1;
            while (i < end) {
                if (value.equals(array[i])) return i>>1;
                i += 2;
            }
        }
        return -1;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public V get(Object key) {
        int key_index = indexOf(key);
        return key_index >= 0 ? (V) array[(key_index<<1)+1] : null;
    }

    /**
     * index must be in 0..size-1.
     */
    public final K keyAt(int index) {
        return (K) array[index<<1];
    }

    public final V valueAt(int index) {
        return (V) array[ (index<<1)+1 ];
    }

    /**
     * Replaces the value of entry index in place, leaving the key and the hash order untouched,
     * and returns the old value.
     */
    public final V setValueAt(int index, V value) {
        index = (index<<1) + 1;
        Object result_obj = array[index];
        array[index] = value;
        return (V) result_obj;
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    /**
     * An existing key only has its value replaced, and the old value is returned; otherwise the
     * complemented search result gives the insertion slot, and null is returned.
     */
    public V put(K key, V value) {
        int index = 0;
        int hash = 0;
        if (key == null) {
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOfHash(key, hash);
        }
        if (index >= 0) {
            index = (index<<1) + 1;
            Object prev_value = array[index];
            array[index] = value;
            return (V) prev_value;
        }

        index = ~index;
        // Full arrays grow to 4 entries when under 4, to 8 when under 8, and by half after that,
        // so 8 becomes 12 and 12 becomes 18. The old arrays are copied over and then offered to
        // the free lists.
        if (size >= hashes.length) {
            int n = 4;
            if (size >= 8) {
                n = size + (size >> 1);
            } else if (size >= 4) {
                n = 8;
            }
            int[] oh = hashes;
            Object[] oa = array;
            allocArrays(n);
            if (hashes.length > 0) {
                System.arraycopy(oh, 0, hashes, 0, oh.length);
                System.arraycopy(oa, 0, array, 0, oa.length);
            }
            freeArrays(oh, oa, size);
        }

        // Entries from the insertion slot onward shift one place right in both arrays, so the
        // hashes stay sorted.
        if (index < size) {
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        }

        // A null key is stored with hash 0, which is where indexOfNull searches.
        hashes[index] = hash;
        array[index<<1] = key;
        array[(index<<1)+1] = value;
        size++;
        return null;
    }

    public V remove(Object key) {
        int key_index = indexOf(key);
        return key_index >= 0 ? removeAt(key_index) : null;
    }

    public final V removeAt(int index) {
        Object old_value = array[(index << 1) + 1];
        // Removing the last entry hands the storage to the free lists and returns the map to the
        // shared empty arrays.
        if (this.size <= 1) {
            freeArrays(this.hashes, this.array, this.size);
            this.hashes = ArrayUtils.EMPTY_INTS;
            this.array = ArrayUtils.EMPTY_OBJECTS;
            this.size = 0;
        } else if (this.hashes.length > 8 && this.size < this.hashes.length / 3) {
            final int n = this.size > 8 ? (this.size+(this.size>>1)) : 8;
            final int[] oh = this.hashes;
            final Object[] oa = this.array;
            this.allocArrays(n);
            --this.size;
            if (index>0) {
                System.arraycopy(oh, 0, this.hashes, 0, index);
                System.arraycopy(oa, 0, this.array, 0, index<<1);
            }
            if (index < this.size) {
                System.arraycopy(oh, index + 1, this.hashes, index, this.size - index);
                System.arraycopy(oa, index + 1 << 1, this.array, index << 1, this.size - index << 1);
            }
        } else {
            --this.size;
            if (index < this.size) {
                System.arraycopy(this.hashes, index + 1, this.hashes, index, this.size - index);
                System.arraycopy(this.array, index + 1 << 1, this.array, index << 1, this.size - index << 1);
            }
            // The vacated last pair is cleared so no stale duplicate of a shifted entry, or the
            // removed entry itself, stays referenced.
            this.array[this.size << 1] = null;
            this.array[(this.size<<1) + 1] = null;
        }
        return (V) old_value;
    }

    public int size() {
    	return this.size;
    }

    @Override
    public boolean equals(Object result_obj) {
        boolean result = true;
        if (this != result_obj) {
            // The other object must be a java.util.Map of the same size, and for each entry here
            // it must hold an equal value under the same key. A null value also needs the key to
            // be present in the other map.
            if (!(result_obj instanceof Map)) return false;
            final Map<?, ?> obj = (Map<?, ?>) result_obj;
            if (this.size() != obj.size()) return false;
            try {
                for (int i = 0; i < this.size; ++i) {
                    final K key = keyAt(i);
                    final V valueAt = this.valueAt(i);
                    final Object value = obj.get(key);
                    if (valueAt == null) {
                        if (value != null || !obj.containsKey(key)) {
                            result = false;
                            return result;
                        }
                    } else if (!valueAt.equals(value)) {
                        result = false;
                        return result;
                    }
                }
            } catch (NullPointerException ex) {
                // Exceptions from the other map's get or containsKey, such as from a map rejecting
                // null or foreign keys, count as not equal.
                return false;
            } catch (ClassCastException ex2) {
                return false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int[] my_hashes = this.hashes;
        final Object[] array = this.array;
        int hash = 0;
        // Sums key hash XOR value hash per entry, the formula java.util.Map specifies, so an equal
        // map of another type gives the same value.
        for (int i = 0, v = 1, s = this.size; i < s; ++i, v += 2) {
            final Object value = array[v];
            hash += (my_hashes[i] ^ ((value == null) ? 0 : value.hashCode()));
        }
        return hash;
    }

    @Override
    public String toString() {
        final boolean empty = this.isEmpty();
        String result = "{}";
        if (!empty) {
            StringBuilder buffer = new StringBuilder(this.size * 28);
            buffer.append('{');
            for (int i = 0; i < this.size; ++i) {
                if (i > 0) {
                    buffer.append(", ");
                }
                final Object key = this.keyAt(i);
                // A map stored inside itself prints as (this Map) rather than recursing without
                // end.
                if (key != this) {
                    buffer.append(key);
                } else {
                    buffer.append("(this Map)");
                }
                buffer.append('=');
                final Object value = this.valueAt(i);
                if (value != this) {
                    buffer.append(value);
                } else {
                    buffer.append("(this Map)");
                }
            }
            buffer.append('}');
            result = buffer.toString();
        }
        return result;
    }
}
