/*
 * Exposes a map's entries, keys and values as live Set and Collection views over storage held in
 * rows with two columns: column 0 for keys and column 1 for values. Subclasses supply the storage
 * through the abstract row and column accessors at the end of the class, and every view method is
 * built from them, so the views hold no data of their own and always reflect the current rows.
 * Iterators walk rows by index and adjust their cursor and end bound after each removeColAt. That
 * adjustment assumes removing a row moves every later row down by one. The static helpers
 * setEquals and retainKeys work on any Set or Map.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Base for array-backed maps: the collection views delegate to the abstract
 * column accessors implemented by subclasses.
 */
public abstract class CollectionsBase<K, V> {
    /**
     * The three view fields are declared here but never assigned in this class, so creating and
     * reusing them is left to subclasses.
     */
    EntrySetView entrySetView;

    KeySetView keySetView;

    ValuesCollection valuesView;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    CollectionsBase() {}

    /**
     * Set view onto the entries of a map.
     */
    final class EntrySetView implements Set<Entry<K, V>> {
        /**
         * Single entries cannot be added; entries go in only through addAll.
         */
        @Override
        public boolean add(Entry<K, V> object) {
            throw new UnsupportedOperationException();
        }

        /**
         * Inserts each pair through putEntry and infers a change from the size alone. Replacing
         * the value of an existing key therefore returns false. For example, with size 3, adding
         * one new key and one existing key gives size 4 and returns true.
         */
        @Override
        public boolean addAll(Collection<? extends Entry<K, V>> collection) {
            int oldSize = getSize();
            for (Entry<K, V> entry : collection) {
                putEntry(entry.getKey(), entry.getValue());
            }
            return oldSize != getSize();
        }

        @Override
        public void clear() {
            // Empties the backing columns, so the whole map is cleared, not just this view.
            clearColumns();
        }

        @Override
        public boolean contains(Object o) {
            if (o instanceof Entry) {
                Entry e = (Entry) o;
                // Finds the row by key first, then compares only that row's value with
                // ArrayUtils.equal; a non-Entry argument or an absent key gives false.
                int index = indexOfKey(e.getKey());
                if (index >= 0) {
                    return ArrayUtils.equal(colValue(index, 1), e.getValue());
                }
                return false;
            }
            return false;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            // Stops at the first element that is not contained; an empty collection yields true.
            for (Object aCollection : collection) {
                if (!contains(aCollection)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override
        public Iterator<Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        /**
         * remove, removeAll, retainAll and both toArray methods throw; entries leave only through
         * the iterator's remove or through clear.
         */
        @Override
        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T> T[] toArray(T[] array) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean equals(Object object) {
            // Equal to any Set of the same size that contains every entry of the other set.
            return setEquals(this, object);
        }

        @Override
        public int hashCode() {
            // Sums, per row, the key hash XOR the value hash, with null counting as 0. For
            // example, rows (key hash 5, value hash 3) and (null, value hash 2) give 6 + 2 = 8.
            int result = 0;
            for (int i = getSize() - 1; i >= 0; i--) {
                Object k = colValue(i, 0);
                Object v = colValue(i, 1);
                result += (k == null ? 0 : k.hashCode()) ^
                        (v == null ? 0 : v.hashCode());
            }
            return result;
        }
    }

    /**
     * Iterator over the entries by index that also serves as the current entry.
     */
    final class EntryIterator implements Iterator<Entry<K, V>>, Entry<K, V> {
        /**
         * Row of the current entry; it starts at -1 so that the first next() moves it to row 0.
         */
        int cursor = -1;
        /**
         * True after next() and false after remove(); every Entry method throws while it is false.
         */
        boolean hasCurrent = false;
        /**
         * Index of the last row, taken when the iterator is created and lowered by each remove
         * through this iterator; rows added later are not visited.
         */
        int endIndex;

        EntryIterator() {
            this.endIndex = getSize() - 1;
        }

        @Override
        public Map.Entry<K, V> next() {
            // No bound check is made here, so callers must check hasNext first. The same object is
            // returned every time, so a kept Entry follows the cursor to later rows.
            cursor++;
            hasCurrent = true;
            return this;
        }

        @Override
        public boolean hasNext() {
            // With 3 rows, endIndex is 2 and the cursor is -1, 0 and 1 when this returns true,
            // then 2 when it returns false: three entries in all.
            return cursor < endIndex;
        }

        @Override
        public void remove() {
            if (!hasCurrent) {
                throw new IllegalStateException();
            }
            // Later rows shift down into the freed slot, so stepping the cursor back makes the
            // next call to next() read the row that moved in, and endIndex shrinks to match.
            removeColAt(cursor);
            cursor--;
            endIndex--;
            hasCurrent = false;
        }

        @Override
        public K getKey() {
            if (!hasCurrent) {
                throw new IllegalStateException(
                        "This container does not support retaining Map.Entry objects");
            }
            // Reads column 0 at the cursor, so the key seen changes as iteration advances.
            return (K) colValue(cursor, 0);
        }

        @Override
        public V getValue() {
            if (!hasCurrent) {
                throw new IllegalStateException(
                        "This container does not support retaining Map.Entry objects");
            }
            return (V) colValue(cursor, 1);
        }

        @Override
        public V setValue(V object) {
            if (!hasCurrent) {
                throw new IllegalStateException(
                        "This container does not support retaining Map.Entry objects");
            }
            // Writes through to column 1 at the cursor and returns whatever setColValue returns.
            return setColValue(cursor, object);
        }

        @Override
        public final boolean equals(Object o) {
            if (!hasCurrent) {
                throw new IllegalStateException(
                        "This container does not support retaining Map.Entry objects");
            }
            // Matches any Entry whose key and value equal the current row's under
            // ArrayUtils.equal.
            if (o instanceof Entry) {
                Entry<?, ?> entry = (Entry<?, ?>) o;
                return ArrayUtils.equal(entry.getKey(), colValue(cursor, 0))
                        && ArrayUtils.equal(entry.getValue(), colValue(cursor, 1));
            }
            return false;

        }

        @Override
        public final int hashCode() {
            if (!hasCurrent) {
                throw new IllegalStateException(
                        "This container does not support retaining Map.Entry objects");
            }
            Object k = colValue(cursor, 0);
            Object v = colValue(cursor, 1);
            // Uses the same per-row term that EntrySetView.hashCode sums, so an entry and its set
            // agree.
            return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
        }

        @Override
        public String toString() {
            // Formats as key=value and throws like getKey when there is no current row.
            return getKey() + "=" + getValue();
        }
    }

    /**
     * View onto the values of a map.
     */
    final class ValuesCollection implements Collection<V> {
        @Override
        public boolean add(V object) {
            // Values cannot be added without keys, so both add methods throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            // Clears the whole map, keys included.
            clearColumns();
        }

        @Override
        public boolean contains(Object object) {
            return indexOfValue(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            for (Object object : collection) {
                if (!contains(object)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override
        public Iterator<V> iterator() {
            // Walks column 1 in row order.
            return new ColumnIterator<V>(1);
        }

        @Override
        public boolean remove(Object object) {
            // Only the first row found by indexOfValue is removed, together with its key;
            // duplicate values remain.
            int index = indexOfValue(object);
            if (index >= 0) {
                removeColAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            int oldSize = getSize();
            boolean changed = false;
            // After row i is removed, later rows shift down, so i-- revisits the same index and
            // oldSize-- keeps the bound. For example, values [a, b, b] with collection {b}: at i =
            // 1 the first b is removed, i returns to 1 where the second b now sits, and that one
            // is removed too, leaving [a].
            for (int i = 0; i < oldSize; i++) {
                if (collection.contains(colValue(i, 1))) {
                    removeColAt(i);
                    i--;
                    oldSize--;
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            int oldSize = getSize();
            boolean changed = false;
            // Mirror of removeAll that deletes rows whose value is absent from the collection; an
            // empty collection removes every row.
            for (int i = 0; i < oldSize; i++) {
                if (!collection.contains(colValue(i, 1))) {
                    removeColAt(i);
                    i--;
                    oldSize--;
                    changed = true;
                }
            }
            return changed;
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public Object[] toArray() {
            return toObjectArray(1);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toTypedArray(array, 1);
        }
    }

    /**
     * Iterates over one column (0 = keys, 1 = values).
     *
     * @param <T> type of the column's elements.
     */
    final class ColumnIterator<T> implements Iterator<T> {
        /**
         * Column read by next(): 0 for keys, 1 for values.
         */
        final int column;

        /**
         * Index of the next row to return.
         */
        int cursor;

        /**
         * End boundary; shrinks when an element is removed through this iterator.
         */
        int size;

        /**
         * Set by next() and cleared by remove(), so each next() permits at most one remove().
         */
        boolean canRemove = false;

        ColumnIterator(int columnIndex) {
            this.column = columnIndex;
            // End boundary indicator for our traversal
            size = getSize();
        }

        @Override
        public boolean hasNext() {
            return cursor < size;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            // No bound check is made here; callers must confirm hasNext first.
            Object result = colValue(cursor, column);
            cursor++;
            canRemove = true;
            return (T) result;
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // Moves the cursor back to the row just returned and deletes it. For example, with
            // rows [a, b, c], after next() returned a the cursor is 1; remove sets the cursor to 0
            // and size to 2 and deletes a, so b at row 0 is returned next.
            cursor--;
            size--;
            canRemove = false;
            removeColAt(cursor);
        }
    }

    /**
     * Set view onto the keys; removing a key deletes its whole row, value included.
     */
    final class KeySetView implements Set<K> {
        @Override
        public boolean add(K object) {
            // Keys cannot be added without values, so both add methods throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            clearColumns();
        }

        @Override
        public boolean contains(Object object) {
            return indexOfKey(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            // Membership is checked through getMap().containsKey rather than indexOfKey, so the
            // result depends on the map the subclass returns.
            Map<K, V> map = getMap();
            for (Object key : collection) {
                if (!map.containsKey(key)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return getSize() == 0;
        }

        @Override
        public Iterator<K> iterator() {
            return new ColumnIterator<K>(0);
        }

        @Override
        public boolean remove(Object object) {
            int index = indexOfKey(object);
            if (index >= 0) {
                removeColAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            // Removes each key through the map and reports whether the size changed; keys absent
            // from the map are ignored.
            Map<K, V> map = getMap();
            int oldSize = map.size();
            for (Object key : collection) {
                map.remove(key);
            }
            return oldSize != map.size();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            // Iterates the map's key set and removes every key missing from the collection.
            return CollectionsBase.retainKeys(getMap(), collection);
        }

        @Override
        public int size() {
            return getSize();
        }

        @Override
        public Object[] toArray() {
            return toObjectArray(0);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toTypedArray(array, 0);
        }

        @Override
        public boolean equals(Object object) {
            return setEquals(this, object);
        }

        @Override
        public int hashCode() {
            // Sums the key hashes with null counting as 0, the usual Set rule, so this can equal
            // the hash of another set holding the same keys.
            int result = 0;
            for (int i = getSize() - 1; i >= 0; i--) {
                Object key = colValue(i, 0);
                result += (key == null ? 0 : key.hashCode());
            }
            return result;
        }
    }

    /**
     * Returns true for the same object, otherwise requires a Set of equal size all of whose
     * elements s1 contains. NullPointerException or ClassCastException from containsAll counts as
     * not equal.
     */
    public static <T> boolean setEquals(Set<T> s1, Object o) {
        if (s1 == o)
            return true;
        if (o instanceof Set) {
            try {
                Set<?> s2 = (Set<?>) o;
                return s1.size() == s2.size() && s1.containsAll(s2);
            } catch (NullPointerException peto) {
                return false;
            } catch (ClassCastException pete) {
                return false;
            }
        }
        return false;
    }

    /**
     * Removes through the key set's iterator each key absent from retains, and reports a change by
     * comparing sizes; it returns false when retains holds every key.
     */
    public static <K, V> boolean retainKeys(Map<K, V> keys, Collection<?> retains) {
        int len = keys.size();
        for (Iterator<?> iterator = keys.keySet().iterator(); iterator.hasNext(); ) {
            Object key = iterator.next();
            if (!retains.contains(key)) {
                iterator.remove();
            }
        }
        return len != keys.size();
    }

    /**
     * Copies one column into a new Object array.
     *
     * @param column int The column to access
     * @return Object[] of the column elements.
     */
    public final Object[] toObjectArray(int column) {
        // One read per row; an empty map gives a zero-length array.
        final int mySize = getSize();
        Object[] result = new Object[mySize];
        for (int i = 0; i < mySize; i++) {
            result[i] = colValue(i, column);
        }
        return result;
    }

    /**
     * A given array that is too small is replaced by a new one of the same component type and
     * exact size. Otherwise the elements are written into the given array. For example, 2 rows and
     * an array of length 5: slots 0 and 1 are filled, slot 2 becomes null, and slots 3 and 4 are
     * left as they were.
     */
    @SuppressWarnings("unchecked")
    public final <T> T[] toTypedArray(T[] array, int column) {
        int mySize = getSize();
        Object[] out =
                (array.length < mySize) ? (T[]) Array.newInstance(array.getClass().getComponentType(), mySize)
                        : array;
        for (int i = 0; i < mySize; i++) {
            out[i] = colValue(i, column);
        }
        if (out.length > mySize) {
            // Mark the end of the elements when the given array is larger
            out[mySize] = null;
        }
        return (T[]) out;
    }

    /**
     * Row holding the key, or a negative value when absent; callers test for >= 0.
     */
    protected abstract int indexOfKey(Object key);

    /**
     * The map these views belong to; KeySetView uses it for containsAll, removeAll and retainAll.
     */
    protected abstract Map<K, V> getMap();

    /**
     * Row of a matching value, or a negative value; ValuesCollection.remove deletes only this row.
     */
    protected abstract int indexOfValue(Object value);

    /**
     * Current row count, read fresh by the views and captured once by each iterator.
     */
    protected abstract int getSize();

    /**
     * Reads row columnRow in column col, with 0 for keys and 1 for values.
     */
    protected abstract Object colValue(int columnRow, int col);

    /**
     * Inserts or replaces a pair; addAll infers a change only from the size.
     */
    protected abstract void putEntry(K key, V value);

    /**
     * Writes the value at a row and returns what Entry.setValue hands back.
     */
    protected abstract V setColValue(int valueIndex, V value);

    protected abstract void clearColumns();

    /**
     * Deletes a row; the iterators and removeAll/retainAll rely on later rows shifting down by
     * one.
     */
    protected abstract void removeColAt(int colIndex);

}
