/*
 * Reports keyboard state -2 to an InputMethodLinearLayout's listener, passing the stored offset
 * and the layout's height as read at run time.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;

public final class InputMethodHideRunnable implements Runnable {
    final InputMethodLinearLayout layout;
    final int offset;

    public InputMethodHideRunnable(InputMethodLinearLayout inputMethodLinearLayout, int i) {
        this.layout = inputMethodLinearLayout;
        this.offset = i;
    }

    public final void run() {
        InputMethodLinearLayout.getListener(this.layout).onKeyboardStateChanged(-2, this.offset, InputMethodLinearLayout.getLayoutHeight(this.layout));
    }
}
