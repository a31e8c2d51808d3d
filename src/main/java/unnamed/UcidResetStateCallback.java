/*
 * ClearCallback that only clears the ucid page's passwordSaved flag on cut or paste and leaves the
 * field text as it is. Later changes then take the password watcher's unsaved path, which copies
 * the full text into the page.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class UcidResetStateCallback implements ClearCallback {
    final AccountUcidLoginDialogPage dialogPage;

    public UcidResetStateCallback(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override
    public final void onCut() {
        this.dialogPage.passwordSaved = false;
    }

    @Override
    public final void onPaste() {
        this.dialogPage.passwordSaved = false;
    }
}
