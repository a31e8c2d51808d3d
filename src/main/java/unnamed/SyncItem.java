/*
 * One pending sync action: the item, the operation ("insert" or "update" as the sync classes read
 * it), and an actionType of 0 or 1 that chooses the store flag used for the write.
 */
package unnamed;

final class SyncItem<T> {
	public T item;
	public int actionType;
	public String operation;
}
