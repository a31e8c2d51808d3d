package unnamed;

public final class SparseObjectMap<E> implements Cloneable {
	public static final Object DELETED = new Object();
	public boolean needsGarbageCollection = false;
	public int[] keys;
	public Object[] values;
	public int size;

	@Override
	public final Object clone() {
		return copy();
	}

	private SparseObjectMap(byte ignored) {
		int capacity = ArrayUtils.idealIntArraySize(10);
		this.keys = new int[capacity];
		this.values = new Object[capacity];
		this.size = 0;
	}

	public SparseObjectMap() {
		this((byte) 0);
	}

	/**
	 * The arrays are cloned so that structural changes to the copy leave this map alone, but the
	 * stored values are shared.
	 */
	private SparseObjectMap<E> copy() {
		SparseObjectMap sparseArray = null;
		try {
			sparseArray = (SparseObjectMap) super.clone();
			sparseArray.keys = this.keys.clone();
			sparseArray.values = this.values.clone();
		} catch (CloneNotSupportedException e) {
		}
		return sparseArray;
	}

	public final E get(int key) {
		int i = ArrayUtils.binarySearchInts(this.keys, this.size, key);
		// A DELETED slot reads as absent, so a removed key and a never-added key both yield null.
		if ((i < 0) || (this.values[i] == DELETED))
			return null;
		return (E) this.values[i];
	}

	/**
	 * Takes an array position, not a key; calling it again on a marked slot changes nothing.
	 */
	public final void delete(int index) {
		if (this.values[index] != DELETED) {
			this.values[index] = DELETED;
			this.needsGarbageCollection = true;
		}
	}

	/**
	 * Two-pointer compaction: k scans each used slot and j is the next free one. Keys [3, 7, 9]
	 * with 7 deleted become live keys [3, 9] with size 2, and the vacated value slot is nulled.
	 */
	private void gc() {
		int i = this.size;
		int j = 0;
		int[] keyArray = this.keys;
		Object[] valueArray = this.values;
		int k = 0;
		while (true) {
			if (k >= i) {
				this.needsGarbageCollection = false;
				this.size = j;
				return;
			}
			Object value = valueArray[k];
			if (value != DELETED) {
				if (k != j) {
					keyArray[j] = keyArray[k];
					valueArray[j] = value;
					valueArray[k] = null;
				}
				j++;
			}
			k++;
		}
	}

	public final void put(int key, E value) {
		int i = ArrayUtils.binarySearchInts(this.keys, this.size, key);
		if (i >= 0) {
			this.values[i] = value;
			return;
		}
		// A miss comes back as the complement of the insertion point, so ~(-2) gives index 1.
		int j = i ^ 0xFFFFFFFF;
		// Reusing a DELETED slot at the insertion point keeps the order without shifting: with
		// keys [3, 7, 9] and 7 deleted, put(5) writes straight into index 1.
		if ((j >= this.size) || (this.values[j] != DELETED)) {
			// Compacting only when the arrays are full may free room before they have to grow; the
			// search is redone because gc moves entries.
			if ((this.needsGarbageCollection) && (this.size >= this.keys.length)) {
				gc();
				i = ArrayUtils.binarySearchInts(this.keys, this.size, key);
				j = i ^ 0xFFFFFFFF;
			}
			if (this.size >= this.keys.length) {
				int k = ArrayUtils.idealIntArraySize(1 + this.size);
				int[] newKeys = new int[k];
				Object[] newValues = new Object[k];
				System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
				System.arraycopy(this.values, 0, newValues, 0, this.values.length);
				this.keys = newKeys;
				this.values = newValues;
			}
			if (this.size - j != 0) {
				System.arraycopy(this.keys, j, this.keys, j + 1, this.size - j);
				System.arraycopy(this.values, j, this.values, j + 1, this.size - j);
			}
			this.keys[j] = key;
			this.values[j] = value;
			this.size = (1 + this.size);
			return;
		}
		this.keys[j] = key;
		this.values[j] = value;
	}

	public final int size() {
		if (this.needsGarbageCollection)
			gc();
		return this.size;
	}

	public final int keyAt(int index) {
		if (this.needsGarbageCollection)
			gc();
		return this.keys[index];
	}

	public final E valueAt(int index) {
		if (this.needsGarbageCollection)
			gc();
		return (E) this.values[index];
	}

	public final int indexOfKey(int key) {
		if (this.needsGarbageCollection)
			gc();
		return ArrayUtils.binarySearchInts(this.keys, this.size, key);
	}

	public final void clear() {
		int i = this.size;
		Object[] valueArray = this.values;
		for (int j = 0; j < i; j++)
			valueArray[j] = null;
		this.size = 0;
		this.needsGarbageCollection = false;
	}

	@Override
	public final String toString() {
		if (size() <= 0)
			return "{}";
		StringBuilder builder = new StringBuilder(28 * this.size);
		builder.append('{');
		for (int i = 0; i < this.size; i++) {
			if (i > 0)
				builder.append(", ");
			builder.append(keyAt(i));
			builder.append('=');
			Object value = valueAt(i);
			if (value != this)
				builder.append(value);
			else
				builder.append("(this Map)");
		}
		builder.append('}');
		return builder.toString();
	}
}
