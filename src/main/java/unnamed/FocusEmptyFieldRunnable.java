/*
 * Moves focus and the keyboard to the first empty field on the login page.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class FocusEmptyFieldRunnable implements Runnable {
	
    final AccountUcidLoginFragment fragment;

    public FocusEmptyFieldRunnable(AccountUcidLoginFragment fragment) {
        
    	this.fragment = fragment;
    }

    @Override
    public final void run() {
    	
        // The account field is checked first. The password field gets focus only when an account
        // is already present; when both are filled, focus is left where it is.
        if (TextUtils.isEmpty(AccountUcidLoginFragment.getAccountEdit(fragment).getText())) {
            
        	UiHelper.focusAndShowKeyboard(AccountUcidLoginFragment.getAccountEdit(fragment));
        	
        }else{
        	
        	if (TextUtils.isEmpty(AccountUcidLoginFragment.getPasswordEdit(fragment).getText())) {
        		
				UiHelper.focusAndShowKeyboard(AccountUcidLoginFragment.getPasswordEdit(fragment));
				
			}
        	
        }
    }
    
}
