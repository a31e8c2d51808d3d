/*
 * Contract called with the MenuItem that was clicked in a menu.
 */
package unnamed;

public interface ItemClickHandler {
    void onItemClick(MenuItem menuItem);
}
