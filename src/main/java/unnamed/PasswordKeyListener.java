package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class PasswordKeyListener implements android.view.View.OnKeyListener {
	
	final LoginWindow owner;
	
	PasswordKeyListener(LoginWindow owner) { //constructor
		this.owner = owner;
	}
	
	/**
	 * Only the first press of the delete key acts, and only while a cached password fills the
	 * field; returning false lets the field still handle the key.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.i("zl", (new StringBuilder()).append("mPasswordEditText onkey call").toString());

		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() == KeyEvent.KEYCODE_DEL)  //if delete-key is pressed, clear the password.
		{
			if(owner.useCachedPassword)
			{
				owner.useCachedPassword = false;
				owner.setPassword("");
			}
		}
		return false;
	}
}
