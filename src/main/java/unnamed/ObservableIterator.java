/*
 * Wraps a list iterator so that remove reports the element last returned by next to the owning
 * ObservableList as a one-element removal.
 */
package unnamed;

import java.util.Iterator;

final class ObservableIterator implements Iterator {
	final Iterator iterator;
	final ObservableList list;
	Object last;

	@Override
	public final boolean hasNext() {
		return this.iterator.hasNext();
	}

	@Override
	public final Object next() {
		this.last = this.iterator.next();
		return this.last;
	}

	@Override
	public final void remove() {
		this.iterator.remove();
		this.list.notifyArrayRemoved(new Object[] { this.last });
	}

	ObservableIterator(ObservableList list, Iterator iterator) {
		this.list = list;
		this.iterator = iterator;
		this.last = null;
	}
}
