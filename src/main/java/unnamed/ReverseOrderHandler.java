/*
 * isReversed lets the menu pick which of the two show methods to call.
 */
package unnamed;

/**
 * Handler of the "reverse order" menu entry: reversed state, back to normal order, reverse; used
 * for PageConfig.reverseOrderHandler.
 */
public interface ReverseOrderHandler {
    boolean isReversed();

    void showNormalOrder();

    void showReversed();
}
