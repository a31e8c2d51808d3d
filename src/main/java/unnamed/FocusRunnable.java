/*
 * Puts focus on the registration page's password field and opens the keyboard there whenever it
 * runs.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterFragment;

public final class FocusRunnable implements Runnable {

	final AccountUcidRegisterFragment fragment;

	public FocusRunnable(AccountUcidRegisterFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		
		UiHelper.focusAndShowKeyboard(AccountUcidRegisterFragment.getPasswordEdit(fragment));
	}
	
}
