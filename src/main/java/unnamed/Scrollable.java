package unnamed;

/**
 * Implemented by views that can scroll to their last row.
 */
public interface Scrollable {
	void scrollToEnd();
}
