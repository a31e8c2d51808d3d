/*
 * Item callback held by ActionDialog: when fired, it hides the vote widget if the remembered
 * clicked view is btn_right, and does nothing for any other id.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class VoteMenuConfirmCallback implements ActionDialog.DialogItemClickListener {
    final VoteMenuDialogListener parent;
    final View view;

    VoteMenuConfirmCallback(VoteMenuDialogListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onItemClick() {
        switch (view.getId()) {
            case R.id.btn_right:
                parent.widget.hide();
                break;
        }
    }
}
