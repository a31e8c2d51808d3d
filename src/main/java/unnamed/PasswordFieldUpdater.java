/*
 * Rewrites the login password field without letting `PasswordWatcher` see the change.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class PasswordFieldUpdater implements Runnable {
	
    final String text;
    final AccountUcidLoginFragment fragment;

    public PasswordFieldUpdater(AccountUcidLoginFragment fragment, String text) {
        
    	this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        EditText editText = AccountUcidLoginFragment.getPasswordEdit(fragment);
        // The watcher is detached first; otherwise this `setText` would run its `onTextChanged`
        // and overwrite the stored password or trim the field.
        editText.removeTextChangedListener(AccountUcidLoginFragment.getPasswordWatcher(fragment));
        // Any non-empty text puts the fixed ten-character string in the field rather than the text
        // itself; null or empty text clears the field.
        if (!TextUtils.isEmpty(this.text)) {
            editText.setText("1234567890");
        }
        else {
            editText.setText("");
        }
        editText.addTextChangedListener(AccountUcidLoginFragment.getPasswordWatcher(fragment));
    }
    
}
