/*
 * Contract with one method, refreshEmptyLayout, that returns a boolean.
 */
package unnamed;

public interface Checker {
    boolean refreshEmptyLayout();
}
