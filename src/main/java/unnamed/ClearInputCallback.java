/*
 * Clears the login fragment's password field whenever the user cuts from or pastes into a field.
 * Both events behave the same way.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class ClearInputCallback implements ClearCallback{

	final AccountUcidLoginFragment fragment;
	
	public ClearInputCallback(AccountUcidLoginFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onCut() {
		
		 // Setting the text fires the password field's text watchers like any other edit.
		 AccountUcidLoginFragment.getPasswordEdit(fragment).setText("");
	}
	
	@Override
	public final void onPaste() {
		
		 AccountUcidLoginFragment.getPasswordEdit(fragment).setText("");
	}
}
