/*
 * Moves focus to the phone-bind dialog's phone field and opens the keyboard, but only while that
 * field is empty.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

public final class EmptyPhoneFocusRunnable implements Runnable {

	final PhoneBindDialogFragment fragment;

	public EmptyPhoneFocusRunnable(PhoneBindDialogFragment fragment) {
		
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		
		// A field that already holds a number is left alone, and so is the current focus.
		if (TextUtils.isEmpty(PhoneBindDialogFragment.getPhoneEdit(fragment).getText())) {
			
			UiHelper.focusAndShowKeyboard(PhoneBindDialogFragment.getPhoneEdit(fragment));
		}
	}
	
}
