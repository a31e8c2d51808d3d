/*
 * Sends the registration-success page's title-bar back click to that fragment's `onBackPressed`.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterSuccFragment;

public final class SuccessBackHandler extends BaseBackListener {

	final AccountUcidRegisterSuccFragment fragment;

	public SuccessBackHandler(AccountUcidRegisterSuccFragment fragment) {
		
		this.fragment = fragment;
	}

	@Override
	public final void onBackClick() {

		this.fragment.onBackPressed();
	}
}
