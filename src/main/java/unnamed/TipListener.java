/*
 * A callback with a single action, which TipView fires when its view is clicked.
 */
package unnamed;

/**
 * Told when the user taps a guide tip.
 */
public interface TipListener {
    void onAction();
}
