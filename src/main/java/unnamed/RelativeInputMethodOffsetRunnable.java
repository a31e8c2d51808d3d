/*
 * Reports layout state -3 to an InputMethodRelativeLayout's listener, passing the offset stored at
 * construction and the layout's height read when the runnable runs.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

public final class RelativeInputMethodOffsetRunnable implements Runnable {
    final InputMethodRelativeLayout layout;
    final int offset;

    public RelativeInputMethodOffsetRunnable(InputMethodRelativeLayout inputMethodRelativeLayout, int i) {
        this.layout = inputMethodRelativeLayout;
        this.offset = i;
    }

    public final void run() {
        InputMethodRelativeLayout.getListener(this.layout).onLayoutChanged(-3, this.offset, InputMethodRelativeLayout.getLayoutHeight(this.layout));
    }
}
