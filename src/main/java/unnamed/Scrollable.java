package unnamed;

/**
 * Implemented by views that can scroll back to the top.
 */
public interface Scrollable {
	void scrollToTop();
}
