/*
 * Behaves the same as the attribute confirm listener: running the menu item hands the held item's
 * text to the fragment's gender-confirm helper.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 列表确认监听
 *
 *
 */
public final class ListConfirmListener implements ContextMenuDialog.MenuAction {
    final UserInfoEditFragment fragment;
    final PendingCallbackHolder item;

    public ListConfirmListener(UserInfoEditFragment fragment, PendingCallbackHolder item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void execute() {
        UserInfoEditFragment.showGenderConfirm(fragment, item.text);

    }
}
