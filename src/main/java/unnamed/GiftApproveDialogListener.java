/*
 * Dialog action callback that makes the gift-approve fragment reload its data when the dialog's
 * action is pressed.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;

public final class GiftApproveDialogListener implements MessageDialog.ActionCallback {

    final GiftApproveFragment fragment;

    public GiftApproveDialogListener(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        GiftApproveFragment.reloadData(fragment);
    }
}
