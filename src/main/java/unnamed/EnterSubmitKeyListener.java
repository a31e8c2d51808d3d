/*
 * Key listener that starts a login on the first Enter key-down; repeats from a held key are
 * ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class EnterSubmitKeyListener implements android.view.View.OnKeyListener {
	
	final LoginWindow owner;
	
	EnterSubmitKeyListener(LoginWindow owner) { //constructor
		this.owner = owner;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			owner.doLogin();
		}
		// Returning false leaves the key unconsumed, so the view still handles it.
		return false;
	}
}
