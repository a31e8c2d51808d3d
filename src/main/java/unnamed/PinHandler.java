/*
 * Implementations expose pinned state and switch it with pin and unpin.
 */
package unnamed;

/**
 * Handler of the "pin" menu entry: pinned state plus pin and unpin, used for PageConfig.pinHandler.
 */
public interface PinHandler {
    boolean isPinned();

    void pin();

    void unpin();
}
