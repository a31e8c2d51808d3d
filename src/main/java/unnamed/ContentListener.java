/*
 * Contract for a holder that can report whether it has content and can be asked to refresh.
 */
package unnamed;

public interface ContentListener {

    boolean hasContent();

    void refresh();
}
