/*
 * ClearCallback for the ucid page that empties the password field whenever a cut or a paste is
 * reported; both handlers do the same thing.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class UcidClearCallback implements ClearCallback {
    final AccountUcidLoginDialogPage dialogPage;

    public UcidClearCallback(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override
    public final void onCut() {
        AccountUcidLoginDialogPage.getPasswordEditText(this.dialogPage).setText("");
    }

    @Override
    public final void onPaste() {
        AccountUcidLoginDialogPage.getPasswordEditText(this.dialogPage).setText("");
    }
}
