/*
 * Reports keyboard state -1 to the layout's listener, passing the layout's current height as both
 * the second and the third argument, each read when the runnable runs.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

public final class InputMethodResizeRunnable implements Runnable {
    final InputMethodLinearLayout layout;

    public InputMethodResizeRunnable(InputMethodLinearLayout inputMethodLinearLayout) {
        this.layout = inputMethodLinearLayout;
    }

    public final void run() {
        InputMethodLinearLayout.getListener(this.layout).onKeyboardStateChanged(-1, InputMethodLinearLayout.getLayoutHeight(this.layout), InputMethodLinearLayout.getLayoutHeight(this.layout));
    }
}
