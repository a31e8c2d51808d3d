package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

/**
 * Starts login when enter is first pressed down.
 */
public final class UcidLoginEnterKeyListener implements View.OnKeyListener{

	final AccountUcidLoginFragment fragment;
	
	public UcidLoginEnterKeyListener(AccountUcidLoginFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
        
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    AccountUcidLoginFragment.triggerLogin(fragment);
                }
            }
        }
        // Returns false, so the key still reaches the view's default handling.
        return ret;
    }
}
