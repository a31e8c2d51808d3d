package unnamed;

import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

import jiuyou.gx.R;

public final class UcidLoginModeSwitcher implements Runnable {
    final AccountUcidLoginDialogPage dialogPage;
    final boolean showing;

    public UcidLoginModeSwitcher(AccountUcidLoginDialogPage ucidLoginDialogPage, boolean z) {
        this.dialogPage = ucidLoginDialogPage;
        this.showing = z;
    }

    @Override
    public final void run() {
        if (this.dialogPage.isResumed()) {
            if (this.showing) {
                this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(8);
                this.dialogPage.findViewSafe(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(8);
                this.dialogPage.findViewSafe(R.id.account_ucidlogin_forgetpassword_textview).setVisibility(8);
                ((Button) this.dialogPage.findViewSafe(R.id.account_ucidlogin_login_button)).setText("提交");
                AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(0);
                return;
            }
            this.dialogPage.findViewSafe(R.id.account_login_info).setVisibility(0);
            this.dialogPage.findViewSafe(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(0);
            this.dialogPage.findViewSafe(R.id.account_ucidlogin_forgetpassword_textview).setVisibility(0);
            ((Button) this.dialogPage.findViewSafe(R.id.account_ucidlogin_login_button)).setText(AccountUcidLoginDialogPage.getApplication(this.dialogPage).getString(R.string.login_immediately));
            AccountUcidLoginDialogPage.getCaptchaLayout(this.dialogPage).setVisibility(8);
        }
    }
}
