package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
	
	final LoginWindow owner;
	
	SubmitEditorActionListener(LoginWindow owner) { //constructor
		this.owner = owner;
	}
	
	/**
	 * IME_ACTION_DONE submits the login and consumes the action; any other
	 * action returns false.
	 */
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			Log.i("zl", (new StringBuilder()).append("mPasswordEditText setOnEditorActionListener call").toString());
			owner.doLogin(); // attempt to login
			return true;
		} else
		{
			return false;
		}
	}
}
