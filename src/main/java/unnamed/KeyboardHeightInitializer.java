/*
 * Estimates the keyboard height as 40% of the view's height, truncated to an int; for example, a
 * 1920 px decor view gives 768 px. It must run after layout, or the result is 0.
 */
package unnamed;

import android.view.View;

final class KeyboardHeightInitializer implements Runnable {
    final ExtendMenuController owner;
    final View targetView;

    KeyboardHeightInitializer(ExtendMenuController owner, View targetView) {
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public final void run() {
        owner.keyboardHeight = (int) (targetView.getHeight() * 0.4f);
    }
}
