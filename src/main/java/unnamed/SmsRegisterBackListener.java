package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

public final class SmsRegisterBackListener extends BackListener {
    final AccountSMSCodeRegisterFragment fragment;

    public SmsRegisterBackListener(AccountSMSCodeRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBack() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onDone() {
    }
}
