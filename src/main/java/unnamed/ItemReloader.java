package unnamed;

/**
 * Reloads the page tied to a menu item.
 */
public interface ItemReloader {
    void reloadPage(MenuItem menuItem);
}
