/*
 * Callback for a list row that is clicked or whose check state is toggled, identified by position.
 */
package unnamed;

public interface CheckStateListener {
	void onItemClicked(int position);

	void onItemCheckChanged(int position, boolean checked);
}
