/*
 * List wrapper that forwards every read to a delegate list and reports changes made through its
 * own methods to one optional ListChangeListener. Single inserts and removals are reported as
 * one-element collections, bulk adds and removeAll pass the argument collection, retainAll and
 * clear report the whole list as changed, and moveElement reports a move. Changes made through
 * listIterator, subList or the delegate field itself reach the delegate without any notification.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 可监听的List
 * 既是一个list，又是一个Collection
 */
public class ObservableList<T> implements List<T> {

	/**
	 * 构造
	 * @param wrapped 被包装的list
	 */
	public ObservableList(List<T> wrapped) {
		this.delegate = wrapped;
		if (null == wrapped) {
			throw new NullPointerException("Init argument 'wrapped' is null!");
		}
	}

	// -------------------------------- BEGIN Wrappers --------------------------------
	/** 代理 */
	public List<T> delegate;

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public boolean contains(Object e) {
		return delegate.contains(e);
	}

	@Override
	public Iterator<T> iterator() {
		Iterator<T> wrapped = delegate.iterator();
		// Wrapping the iterator makes Iterator.remove notify the listener.
		return new ObservableIterator(this, wrapped);
	}

	@Override
	public Object[] toArray() {
		return delegate.toArray();
	}

	@Override
	public <TT> TT[] toArray(TT[] a) {
		return delegate.toArray(a);
	}

	@Override
	public boolean add(T e) {
		boolean result;
		if (delegate.add(e)) {
			notifyArrayAdded(e);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * @param e 删除的元素
	 * @return 是否删除成功
	 */
	@Override
	public boolean remove(Object e) {
		boolean result;
		if (delegate.remove(e)) {
			// The argument is cast to T unchecked and reported as the removed element; only the
			// first equal element is removed.
			notifyArrayRemoved((T) e);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * @param e 移动的元素
	 * @param toIndex 移动到的 Index
	 * @return 移动成功返回 true，否则 false
	 */
	public final boolean moveElement(T e, int toIndex) {
		// Removes the first occurrence, then inserts into the shortened list: in [a, b, c], moving
		// a to 2 gives [b, c] and then [b, c, a]. toIndex must be within 0 to size() - 1, or add
		// throws after the element is already gone. Only onElementMoved fires.
		boolean result = false;
		if (delegate.contains(e)) {
			delegate.remove(e);
			delegate.add(toIndex, e);
			if (listener != null) {
				this.listener.onElementMoved(e, toIndex);
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return delegate.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		if (delegate.addAll(c)) {
			notifyCollectionAdded(c);
			return true;
		}
		return false;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		if (delegate.addAll(index, c)) {
			notifyCollectionAdded(c);
			return true;
		}
		return false;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		if (delegate.removeAll(c)) {
			// Reports the argument collection, not what was actually removed: removeAll([x, y]) on
			// a list holding only x still reports both.
			notifyCollectionRemoved((Collection<? extends T>) c);
			return true;
		}
		return false;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		if (delegate.retainAll(c)) {
			// retainAll does not say which elements it dropped, so the whole list is announced as
			// changed.
			notifyListChanged();
			return true;
		}
		return false;
	}

	@Override
	public void clear() {
		// clear notifies even when the list was already empty.
		delegate.clear();
		notifyListChanged();
	}

	@Override
	public boolean equals(Object o) {
		return delegate.equals(o);
	}

	@Override
	public int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public T get(int index) {
		return delegate.get(index);
	}

	@Override
	public T set(int index, T element) {
		T result = delegate.set(index, element);
		// A replacement is reported as removal of the old element followed by addition of the new
		// one.
		notifyArrayRemoved(result);
		notifyArrayAdded(element);

		return result;
	}

	@Override
	public void add(int index, T element) {
		delegate.add(index, element);
		notifyArrayAdded(element);
	}

	@Override
	public T remove(int index) {
		T result = delegate.remove(index);
		notifyArrayRemoved(result);
		return result;
	}

	@Override
	public int indexOf(Object o) {
		return delegate.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return delegate.lastIndexOf(o);
	}

	@Override
	public ListIterator<T> listIterator() {
		// Returns the delegate's iterator directly, so changes made through it send no
		// notification.
		return delegate.listIterator();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		return delegate.listIterator(index);
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		return delegate.subList(fromIndex, toIndex);
	}

	/**
	 * 返回一个list对象保护当前列表的所有元素
	 * 实现方式是copy到一个List返回
	 * @return 保护元素的list对象
	 */
	public final List<T> toArrayList() {
		// Returns a copy, so later changes to this list do not show in it, and changes to the copy
		// send no notification.
		return new ArrayList(this.delegate);
	}

	// -------------------------------- END Wrappers --------------------------------
	// ------------------------------- BEGIN Listeners ------------------------------
	/**
	 * listener，监听变化
	 */
	public ListChangeListener<T> listener = null;
	// -------------------------------- END Listeners -------------------------------
	// -------------------------------- BEGIN Notifiers -------------------------------
	private void notifyCollectionRemoved(Collection<? extends T> c) {
		if (this.listener != null) {
			this.listener.onElementsRemoved(c);
		}
	}

	/**
	 * 数组中被移除元素时，通知变化
	 * 由notifyCollectionRemoved(Collection<? extends T> c)而来
	 * @param removedElements 要被移除的元素
	 */
	void notifyArrayRemoved(T... removedElements) {
		notifyCollectionRemoved(Arrays.asList(removedElements));
	}

	/**
	 * 数组中被添加元素时，通知变化
	 * 由notifyCollectionAdded(Collection<? extends T> c)而来
	 * @param addedElements 被添加的元素
	 */
	private void notifyArrayAdded(T... addedElements) {
		notifyCollectionAdded(Arrays.asList(addedElements));
	}

	/**
	 * 元素被添加时，通知变化
	 * @param c 被添加的元素
	 */
	private void notifyCollectionAdded(Collection<? extends T> c) {
		if (this.listener != null) {
			this.listener.onElementsAdded(c);
		}
	}

	/**
	 * 当list本身改变的时候，通知变化
	 */
	public final void notifyListChanged() {
		if (this.listener != null) {
			this.listener.onListChanged(this);
		}
	}

	/**
	 * 删除后，一般的对应的通知变化操作
	 * @param element 被删除的元素
	 */
	public final void notifyElementRemoved(T element) {
		if (this.listener != null) {
			this.listener.onElementRemoved(element);
		}
	}

	/**
	 * 更新后，一般的对应的通知变化操作
	 * @param element 被更新的元素
	 */
	public final void notifyElementUpdated(T element) {
		// An update is sent to the listener as onElementRemoved, and only for a non-null element
		// still in the list.
		if (element != null && this.contains(element)) {
			this.notifyElementRemoved(element);
		}
	}

	// -------------------------------- END Notifiers -------------------------------
	/**
	 * 一个Listener接口，用以监听对List的变化
	 */
	public interface ListChangeListener<T> {
		/**
		 * 元素变化后的回调
		 */
		public void onElementsAdded(Collection<? extends T> addCol);

		/**
		 * 元素移除后的回调
		 * 用以监听元素删除时的Listener
		 */
		public void onElementsRemoved(Collection<? extends T> removeCol);

		/**
		 * 元素被移动时的Listener
		 */
		public void onElementMoved(T e, int toIndex);

		/**
		 * 当前List变化的时候回调此方法
		 */
		public void onListChanged(ObservableList<T> list);

		/**
		 * 当元素被删除的时候回调此接口
		 */
		public void onElementRemoved(T e);
	}

}
