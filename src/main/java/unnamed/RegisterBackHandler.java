/*
 * Sends the registration page's title-bar back click to the fragment's own `onBackPressed`.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterFragment;

public final class RegisterBackHandler extends BaseBackListener {

	final AccountUcidRegisterFragment fragment;

	public RegisterBackHandler(AccountUcidRegisterFragment fragment) {
		
		this.fragment = fragment;
	}

	@Override
	public final void onBackClick() {
		
		this.fragment.onBackPressed();
	}
}
