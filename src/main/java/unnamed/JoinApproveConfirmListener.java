/*
 * Callback that runs the batch approval with the chosen ids, blacklist flag and action type.
 */
package unnamed;

import android.util.Pair;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.todo.JoinGuildApproveBatchListFragment;

/**
 * Confirm of the batch join approval dialog: sends the checked ids (the pair's second value), and
 * the blacklist choice of the dialog's checkbox, for the approve (1) or refuse (2) action.
 */
public final class JoinApproveConfirmListener implements MessageDialog.ActionCallback {
    final JoinGuildApproveBatchListFragment fragment;
    final CheckBox checkBox;
    final Pair<String, String> data;
    final int type;

    public JoinApproveConfirmListener(JoinGuildApproveBatchListFragment fragment, CheckBox checkBox, Pair<String, String> data, int type) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.data = data;
        this.type = type;
    }

    @Override
    public final void onAction() {
        // The checkbox is read when confirm is pressed, not when the dialog was built; checked
        // gives 1, unchecked 0.
        JoinGuildApproveBatchListFragment.approveBatch(fragment, data.second, checkBox.isChecked() ? 1 : 0, type);
    }
}
