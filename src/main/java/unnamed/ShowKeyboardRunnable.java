package unnamed;

import android.text.TextUtils;

final class ShowKeyboardRunnable implements Runnable {
	
	final LoginWindow owner;
	
	ShowKeyboardRunnable(LoginWindow owner) {
		this.owner = owner;
	}
	
	/**
	 * Opens the keyboard on the account field only when it is empty, so filled-in accounts keep
	 * their state.
	 */
	@Override
	public final void run() {
		if(TextUtils.isEmpty(owner.accountInput.getText()))
		{
			UiHelper.focusAndShowKeyboard(owner.accountInput);  //focus the empty account input and show the keyboard
		}
	}
}
