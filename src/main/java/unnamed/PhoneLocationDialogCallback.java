/*
 * Stores a PhoneLocationButtonListener for the clicked view as the dialog's dismissListener, so
 * the button's effect is left to that listener.
 */
package unnamed;

import android.view.View;

// 手机定位对话框点击
final class PhoneLocationDialogCallback implements DialogClickListener {
    PhoneLocationDialogCallback() {
    }

    @Override
    public final void onClick(ActionDialog alertDialog, View view) {
        alertDialog.dismissListener = new PhoneLocationButtonListener(this, view);
    }
}
