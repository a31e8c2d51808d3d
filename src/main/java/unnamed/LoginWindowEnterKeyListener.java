/*
 * This key listener for LoginWindow handles only the first ACTION_DOWN of the Enter key. Key-up
 * events and auto-repeats of a held key fall through, so holding Enter cannot log in twice.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class LoginWindowEnterKeyListener implements android.view.View.OnKeyListener {
	
	final LoginWindow owner;
	
	LoginWindowEnterKeyListener(LoginWindow owner) { //constructor
		this.owner = owner;
	}
	
	/**
	 * Enter while the captcha layout is shown only drops a cached password and does not
	 * consume the key; otherwise Enter logs in and is consumed.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		// Both up events and repeats of a held key are skipped here, so each physical press is
		// handled at most once.
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
		{
			if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && owner.captchaLayout.isShown())  // enter key is pressed && captchaLayout is shown
			{ 
				if(owner.useCachedPassword) //if a saved password was filled in, clear it
				{
					owner.useCachedPassword = false;
					owner.setPassword("");
				}
			} else
			if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)  //enter key is pressed && captchaLayout not shown
			{ 
				// Returning true consumes the press, so the field does not also handle Enter, for
				// example by inserting a newline.
				owner.doLogin(); // attempt to login
				flag = true;
			}
		}
		// Every other key, and Enter while the captcha layout is shown, returns false, so the view
		// handles it normally.
		return flag;
	}
}
