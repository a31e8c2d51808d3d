package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class UcidResetStateCallback implements ClearCallback {
    final AccountUcidLoginDialogPage dialogPage;

    public UcidResetStateCallback(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override
    public final void onFinish() {
        this.dialogPage.passwordSaved = false;
    }

    @Override
    public final void onStart() {
        this.dialogPage.passwordSaved = false;
    }
}
