/*
 * Tracks edits to the login password field. Typed text is copied into the fragment unless a saved
 * password is in use, in which case the field is rewritten.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class PasswordWatcher implements TextWatcher {
	
	private int lastStart;
	
	final AccountUcidLoginFragment fragment;
	
	public PasswordWatcher(AccountUcidLoginFragment fragment) {
		
		this.fragment = fragment;
		
		lastStart = 0;
	}
	
	@Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This records where the edit begins, so `onTextChanged` can cut out just the newly
        // inserted characters.
        this.lastStart = start;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	
        EditText editText = AccountUcidLoginFragment.getPasswordEdit(fragment);
        // With a saved password in use, the field keeps only the new characters. For example,
        // typing "a" after a ten-character field gives start 10 and length 11, so the field
        // becomes "a" with the cursor at 1. A single deletion there gives start 9 and length 9, so
        // the field is cleared.
        if (AccountUcidLoginFragment.isUseSavedPassword(fragment)) {
            // The watcher is detached while it rewrites the field, so that `setText` does not
            // re-enter this method.
            editText.removeTextChangedListener(this);

            try {
                if (this.lastStart >= s.length()) {
                    editText.setText("");
                } else {
                    editText.setText(String.valueOf(s.toString().substring(this.lastStart, this.lastStart + count)));
                    editText.setSelection(count);
                }
            } catch (Exception e) {
            }
            editText.addTextChangedListener(this);
        } else {
            
            AccountUcidLoginFragment.setPasswordField(fragment,s.toString());
        }

        // Edits of at most one character turn off saved-password mode; a multi-character paste
        // leaves it on.
        if (count <= 1) {
            
        	fragment.useSavedPassword = false;
        }

    }

    @Override
    public final void afterTextChanged(Editable s) {
        
    }
	
}
