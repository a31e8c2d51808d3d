/*
 * A single callback, given the menu item that triggered the reload.
 */
package unnamed;

/**
 * Handler of the "refresh" menu entry: reloads the page, used for PageConfig.reloadHandler.
 */
public interface PageReloader {
    void reloadPage(MenuItem menuItem);
}
