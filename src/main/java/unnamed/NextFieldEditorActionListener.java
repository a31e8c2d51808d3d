package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NextFieldEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	
	final LoginWindow owner;
	
	NextFieldEditorActionListener(LoginWindow owner) { //constructor
		this.owner = owner;
	}
	
	/**
	 * IME_ACTION_NEXT moves focus to the password input; other actions are left
	 * to the default handling.
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_NEXT)
		{
			owner.passwordInput.requestFocus();
			return true;
		} else
		{
			return false;
		}
	}
}
