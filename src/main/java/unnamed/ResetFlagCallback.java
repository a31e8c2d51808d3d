/*
 * Turns off saved-password mode on the login fragment whenever the user cuts or pastes. After
 * that, `PasswordWatcher` stores the field's text as typed.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class ResetFlagCallback implements ClearCallback{

	final AccountUcidLoginFragment fragment;
	
	public ResetFlagCallback(AccountUcidLoginFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onCut() {
		
		fragment.useSavedPassword = false;
	}
	
	@Override
	public final void onPaste() {
		
		fragment.useSavedPassword = false;
	}
}
