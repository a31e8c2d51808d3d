/*
 * Reports keyboard state -3 to the layout's listener, passing the height captured at construction
 * and the layout height read when the runnable runs.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

public final class InputMethodOffsetRunnable implements Runnable {
    final int height;
    final InputMethodLinearLayout layout;

    public InputMethodOffsetRunnable(InputMethodLinearLayout inputMethodLinearLayout, int i) {
        this.layout = inputMethodLinearLayout;
        this.height = i;
    }

    public final void run() {
        InputMethodLinearLayout.getListener(this.layout).onKeyboardStateChanged(-3, this.height, InputMethodLinearLayout.getLayoutHeight(this.layout));
    }
}
