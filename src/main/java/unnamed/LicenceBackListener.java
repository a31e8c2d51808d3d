package unnamed;

import cn.brivovia.account.pages.AccountLicenceFragment;

public final class LicenceBackListener extends BackListener {
    final AccountLicenceFragment fragment;

    public LicenceBackListener(AccountLicenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBack() {
        fragment.onBackPressed();
    }
}
