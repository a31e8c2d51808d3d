/*
 * This TextWatcher for the password field has two modes. Normally it copies the field text into
 * loginWindow.password. While useCachedPassword is set, it instead rewrites the whole field.
 * beforeTextChanged records where the change starts, and onTextChanged reads that position. Any
 * change that adds at most one character then clears the flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.account.pages.view.ContextMenuDetectEditText;

/**
 * Handles edits to the password field. While a cached password is shown, any edit replaces the
 * placeholder with just the new character, or clears it.
 */
final class LoginWindowPasswordWatcher implements TextWatcher {
    private int cursorPosition;// 光标位置
    final LoginWindow loginWindow;

    LoginWindowPasswordWatcher(LoginWindow loginWindow) {
        this.loginWindow = loginWindow;
        this.cursorPosition = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The start of the change is saved, so onTextChanged can find the inserted character.
        this.cursorPosition = start;
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ContextMenuDetectEditText editText = this.loginWindow.passwordInput;

        if (this.loginWindow.useCachedPassword) {
            // The listener is detached around setText so its own change does not call it again.
            editText.removeAllTextWatchers();
            try {
                // A start at or beyond the new length means the text shrank at its end. For
                // example, deleting the last of 8 placeholder characters gives start 7 and length
                // 7, so the field is cleared.
                if (this.cursorPosition >= s.length()) { // 删除时
                	editText.setText("");
                } else { // 插入时
                	// Keeps only the character typed at the cursor; for example, typing "x" into
                	// the placeholder leaves "x".
                	editText.setText(String.valueOf(s.charAt(this.cursorPosition)));
                    editText.setSelection(1);// 光标置于末尾
                }
            } catch (Exception e) {
            }

            // The watcher is reattached in every case, even when setText threw, so later edits are
            // still seen.
            editText.addTextChangedListener(this);
        } else {
        	// Only edits outside cached mode update the stored password. The cached path's own
        	// setText runs with the watcher detached, so its text never passes through here.
        	this.loginWindow.password = s.toString();
        }

        // 新增字符不超过1个时
        if (count <= 1) {
        	// A paste of two or more characters leaves the flag as it was.
        	this.loginWindow.useCachedPassword = false;
        }
    }

}
