/*
 * Posted as a Runnable, it reports a layout change of an InputMethodRelativeLayout to that
 * layout's listener, passing -2, the offset captured at construction and the layout height read
 * when it runs.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

public final class InputMethodRelayoutRunnable implements Runnable {
    final InputMethodRelativeLayout layout;
    final int offset;

    public InputMethodRelayoutRunnable(InputMethodRelativeLayout layout2, int i) {
        layout = layout2;
        offset = i;
    }

    @Override
    public final void run() {
        // The listener is used without a null check, so it must be set before this runs.
        InputMethodRelativeLayout.getListener(layout).onLayoutChanged(-2, offset, InputMethodRelativeLayout.getLayoutHeight(layout));
    }
}
