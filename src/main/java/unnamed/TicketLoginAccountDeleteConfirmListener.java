/*
 * Links a confirmation dialog back to the saved-account list. It keeps the list callback and the
 * row position, and on a result it passes the callback's fragment, items and accounts, together
 * with that position, to AccountTicketLoginFragment.removeHistoryItem.
 */
package unnamed;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

/**
 * Deletes the saved account at the captured position once the dialog returns a result.
 */
final class TicketLoginAccountDeleteConfirmListener implements MessageBoxDialog.MessageBoxCallback {
    final AccountListCallback owner;
    final int position;

    TicketLoginAccountDeleteConfirmListener(AccountListCallback accountListCallback, int i) {
        this.owner = accountListCallback;
        this.position = i;
    }

    @Override
    public final void onResult(boolean z) {
        // This runs whatever the boolean is, and it uses the position captured when the dialog
        // opened.
        AccountTicketLoginFragment.removeHistoryItem(this.owner.fragment, this.owner.items, this.position, this.owner.accounts);
    }

    @Override
    public final void onPositiveClick() {
    }
}
