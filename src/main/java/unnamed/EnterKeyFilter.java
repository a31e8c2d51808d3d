/*
 * Swallows the first press of the Enter key, without doing anything else, so the attached view
 * never receives it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

public final class EnterKeyFilter implements View.OnKeyListener {

	final PhoneBindDialogFragment fragment;

	public EnterKeyFilter(PhoneBindDialogFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the initial key-down of Enter returns true. Repeats, key-ups and every other key
        // return false and keep their default handling.
        return ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
	}
}
