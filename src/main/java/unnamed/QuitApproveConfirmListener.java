/*
 * Bridges the dialog's confirm to QuitGuildHistoryFragment.approve, passing the fragment's gift id
 * as a string, the checkbox state as 1 or 0, and the approve type given at construction.
 */
package unnamed;

import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;

/**
 * Confirm of the approve (1) or refuse (2) dialog on the quit history page; the dialog's checkbox
 * chooses the blacklist.
 */
public final class QuitApproveConfirmListener implements MessageDialog.ActionCallback {
    final QuitGuildHistoryFragment fragment;
    final CheckBox checkBox;
    final int approveType;

    public QuitApproveConfirmListener(QuitGuildHistoryFragment fragment, CheckBox checkBox, int approveType) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.approveType = approveType;
    }

    @Override
    public final void onAction() {
        // The checkbox is read when confirm is pressed, not when the listener is built. A checked
        // box sends 1 and an unchecked one sends 0.
        QuitGuildHistoryFragment.approve(fragment, String.valueOf(QuitGuildHistoryFragment.getGiftId(fragment)), checkBox.isChecked() ? 1 : 0, approveType);
    }
}
