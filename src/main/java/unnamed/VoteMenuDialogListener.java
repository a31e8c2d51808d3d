/*
 * On a menu click, stores a VoteMenuConfirmCallback for the clicked view as the dialog's
 * dismissListener, deferring the action until the dialog invokes it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

public final class VoteMenuDialogListener implements DialogClickListener {
    final VoteEditWidget widget;

    public VoteMenuDialogListener(VoteEditWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(ActionDialog dialog, View v) {
        dialog.dismissListener = new VoteMenuConfirmCallback(this, v);
    }
}
