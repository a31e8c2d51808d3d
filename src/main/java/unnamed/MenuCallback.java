/*
 * Sub-menu callback that CommentInputBar passes to inflateMenu; it ignores the created menu
 * container.
 */
package unnamed;

import android.widget.FrameLayout;

final class MenuCallback implements ExtendMenuController.SubMenuCallback {
    final CommentInputBar owner;

    MenuCallback(CommentInputBar inputBar) {
        this.owner = inputBar;
    }

    @Override
    public final void onSubMenuCreated(FrameLayout menuContainer) {
    }
}
