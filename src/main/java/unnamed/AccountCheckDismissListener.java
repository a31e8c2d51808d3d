/*
 * Ends the hosting activity when the account-check dialog is dismissed, so closing the dialog by
 * any means also closes the screen behind it.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.account.pages.dialog.AccountCheckDialogPage;

public final class AccountCheckDismissListener implements DialogInterface.OnDismissListener {
    final AccountCheckDialogPage page;

    public AccountCheckDismissListener(final AccountCheckDialogPage page) {
        this.page = page;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // getActivity() returns null once the page is detached, and finish() is skipped in that
        // case.
        if (this.page.getActivity() != null) {
            this.page.getActivity().finish();
        }
    }
}
