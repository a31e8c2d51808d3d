/*
 * Key handler for the login page's password field. On a first key-down, Delete drops a saved
 * password and Enter starts login; Back and all other keys are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class LoginKeyListener implements View.OnKeyListener {
	
    final AccountUcidLoginFragment fragment;

    public LoginKeyListener(AccountUcidLoginFragment fragment) {
        
    	this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        
    	boolean handled = false;
        // Each key press runs once and auto-repeat is ignored.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            
        	if(event.getKeyCode()!=KeyEvent.KEYCODE_BACK){
        		
        	if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
        		
				// Deleting while a saved password is in use clears both the flag and the stored
				// password, so the field's content no longer stands for it.
				if (AccountUcidLoginFragment.isUseSavedPassword(fragment)) {
					
					fragment.useSavedPassword = false;
					fragment.setPassword("");
				}
			}else if (event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
				
				AccountUcidLoginFragment.triggerLogin(fragment);
			}
        	}
        	
        
        }
        
        // The result is always false, so the field still applies each key itself, including the
        // deletion.
        return handled;
    }
    
}
