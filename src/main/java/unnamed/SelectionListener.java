/*
 * Callbacks for selecting, removing, checking or unchecking a list item by position, and for
 * clearing the selection.
 */
package unnamed;

public interface SelectionListener {
	void onItemSelected(int position);

	void onCleared();

	void onItemRemoved(int position);

	void onItemChecked(int position);

	void onItemUnchecked(int position);
}
