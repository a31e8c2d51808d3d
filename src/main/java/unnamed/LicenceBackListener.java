/*
 * Routes a back click to the licence fragment given at construction by calling that fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.account.pages.AccountLicenceFragment;

public final class LicenceBackListener extends BaseBackListener {
    final AccountLicenceFragment fragment;

    public LicenceBackListener(AccountLicenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
