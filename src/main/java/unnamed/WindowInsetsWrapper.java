/*
 * Adapts WindowInsets to the Item type by exposing the system window inset on each side and the
 * consumed state.
 */
package unnamed;

import android.view.WindowInsets;

final class WindowInsetsWrapper extends Item {

    final WindowInsets insets;

    WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    @Override
    public int getLeft() {
        return insets.getSystemWindowInsetLeft();
    }

    @Override
    public int getTop() {
        return insets.getSystemWindowInsetTop();
    }

    @Override
    public int getRight() {
        return insets.getSystemWindowInsetRight();
    }

    @Override
    public int getBottom() {
        return insets.getSystemWindowInsetBottom();
    }

    @Override
    public boolean isConsumed() {
        return insets.isConsumed();
    }

    @Override
    public Item consumeSystemWindowInsets() {
        // Consuming returns a new wrapper around the consumed copy; this wrapper and its insets
        // are left unchanged, because WindowInsets is immutable.
        return new WindowInsetsWrapper(insets.consumeSystemWindowInsets());
    }

}
