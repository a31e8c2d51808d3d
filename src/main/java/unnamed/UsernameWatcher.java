/*
 * Reacts to edits of the login page's account field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UsernameWatcher implements TextWatcher{

	final AccountUcidLoginFragment fragment;
	
	public UsernameWatcher(AccountUcidLoginFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
		 // A change of at most one character, meaning a single keystroke or deletion, clears the
		 // password field. Setting a longer text in one change leaves the password untouched.
		 if (count <= 1) {
	            AccountUcidLoginFragment.getPasswordEdit(fragment).setText("");
	     }
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
		 // Any change to the account hides the captcha section.
		 AccountUcidLoginFragment.getCaptchaSection(fragment).setVisibility(View.GONE);
	}
}
