/*
 * Single-method callback with no arguments or result; implementers do the navigation.
 */
package unnamed;

/**
 * Handler of the "jump page" menu entry, used for PageConfig.jumpPageHandler.
 */
public interface JumpPageHandler {
    void jumpPage();
}
