/*
 * Defers the permission dialog's click by storing a PermissionButtonListener for the clicked view
 * as the dialog's dismissListener.
 */
package unnamed;

import android.view.View;

// 权限设置对话框点击
final class PermissionDialogCallback implements DialogClickListener {
    PermissionDialogCallback() {
    }

    @Override
    public final void onClick(ActionDialog alertDialog, View view) {
        alertDialog.dismissListener = new PermissionButtonListener(this, view);
    }
}
