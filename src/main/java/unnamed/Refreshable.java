/*
 * Single-method interface for anything that can reload its content on demand.
 */
package unnamed;

public interface Refreshable {
	void refresh();
}
