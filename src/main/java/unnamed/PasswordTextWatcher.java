package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher  //implements textwatcher
{
	final LoginWindow owner;
	
	PasswordTextWatcher(LoginWindow owner) {
		this.owner = owner;
	}
	
	/**
	 * Any edit that inserts at most one character, including deletions, drops the stored password.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if(count <= 1)
		{
			owner.setPassword("");
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Every edit hides the captcha layout.
	 */
	@Override
	public final void afterTextChanged(Editable s) {// afterTextChanged() -> hide the captcha layout once the text changes
		owner.captchaLayout.setVisibility(View.GONE);
	}
}
