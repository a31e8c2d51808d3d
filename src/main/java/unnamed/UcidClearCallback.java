package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class UcidClearCallback implements ClearCallback {
    final AccountUcidLoginDialogPage dialogPage;

    public UcidClearCallback(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override
    public final void onFinish() {
        AccountUcidLoginDialogPage.getPasswordEditText(this.dialogPage).setText("");
    }

    @Override
    public final void onStart() {
        AccountUcidLoginDialogPage.getPasswordEditText(this.dialogPage).setText("");
    }
}
