/*
 * Whenever the input bar's menu shows or hides, posts a ScrollToBottomTask on the root layout to
 * run about 10 ms later.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;

final class KeyboardVisibilityListener implements ExtendMenuController.MenuVisibilityListener {
    final ChatInputFragment owner;

    final InputMethodRelativeLayout layout;

    KeyboardVisibilityListener(ChatInputFragment owner, InputMethodRelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onMenuVisibilityChanged(boolean visible) {
        layout.postDelayed(new ScrollToBottomTask(this), 10);
    }
}
