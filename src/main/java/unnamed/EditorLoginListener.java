/*
 * Editor-action listener for the ucid login page that starts a login when the keyboard reports the
 * Done action and leaves every other action to the TextView's default handling.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class EditorLoginListener implements TextView.OnEditorActionListener {
    final AccountUcidLoginDialogPage dialogPage;

    public EditorLoginListener(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Returning false lets the TextView apply its own behaviour for any other action.
            return false;
        }
        Log.i("zl", "mPasswordEditText setOnEditorActionListener call");
        AccountUcidLoginDialogPage.triggerLogin(this.dialogPage);
        // Returning true consumes Done, so the default Done handling does not also run after the
        // login starts.
        return true;
    }
}
