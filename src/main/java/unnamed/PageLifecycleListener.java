/*
 * Callbacks for a page being shown, hidden or refreshed.
 */
package unnamed;

public interface PageLifecycleListener {
	void onShow();

	void onHide();

	void onRefresh();
}
