/*
 * Starts registration when Enter is first pressed on the registration page.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountUcidRegisterFragment;

public final class RegisterKeyListener implements View.OnKeyListener{

	final AccountUcidRegisterFragment fragment;
	
	public RegisterKeyListener(AccountUcidRegisterFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		
		boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AccountUcidRegisterFragment.triggerRegister(fragment);
            }
        }
        
        // The result is always false, so even after registration starts the view still handles
        // Enter and every other key itself.
        return handled;
    }
	
}
