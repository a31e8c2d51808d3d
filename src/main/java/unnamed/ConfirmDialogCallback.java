/*
 * Callback for the delete confirmation that PhoneBindDialogHandler builds; it keeps the list
 * position the dialog was opened for.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

final class ConfirmDialogCallback implements MessageBoxDialog.MessageBoxCallback {
    final PhoneBindDialogHandler parent;
    final int position;

    ConfirmDialogCallback(PhoneBindDialogHandler parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onPositiveClick() {
    }

    @Override
    public final void onResult(boolean input) {
        // Removes the remembered entry using the handler's accounts and items lists for any value
        // of input; onPositiveClick does nothing.
        PhoneBindDialogFragment.removeHistoryItem(parent.fragment, parent.accounts, position, parent.items);
    }
}
