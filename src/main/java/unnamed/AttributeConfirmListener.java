/*
 * When the menu item runs, it passes the held item's text to the fragment's static gender-confirm
 * helper. The fragment and the item are fixed at construction.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 属性确认监听
 *
 */
public final class AttributeConfirmListener implements ContextMenuDialog.MenuAction {

    final UserInfoEditFragment fragment;
    /**
     * Only the item's text is used, and it is read when execute runs, not when this listener is
     * built.
     */
    final PendingCallbackHolder item;

    public AttributeConfirmListener(UserInfoEditFragment fragment, PendingCallbackHolder item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void execute() {
        UserInfoEditFragment.showGenderConfirm(fragment, item.text);

    }
}
