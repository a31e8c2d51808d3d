/*
 * Routes a back click to the SMS login fragment given at construction by calling that fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;

public final class SmsLoginBackListener extends BaseBackListener {
    final AccountSMSCodeLoginFragment fragment;

    public SmsLoginBackListener(AccountSMSCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
