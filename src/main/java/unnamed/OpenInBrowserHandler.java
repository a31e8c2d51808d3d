/*
 * Single-method callback that implementers fulfil by opening a browser.
 */
package unnamed;

/**
 * Handler of the "open in browser" menu entry, used for PageConfig.openInBrowserHandler.
 */
public interface OpenInBrowserHandler {
    void openInBrowser();
}
