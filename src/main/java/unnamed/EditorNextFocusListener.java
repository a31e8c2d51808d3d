/*
 * Editor-action listener for the ucid login page that moves focus to the password field when the
 * keyboard reports the Next action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class EditorNextFocusListener implements TextView.OnEditorActionListener {
    final AccountUcidLoginDialogPage dialogPage;

    public EditorNextFocusListener(AccountUcidLoginDialogPage ucidLoginDialogPage) {
        this.dialogPage = ucidLoginDialogPage;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            // Other actions return false, so the TextView keeps its default handling for them.
            return false;
        }
        // Focus is set explicitly and true is returned, so the framework does not also look for
        // its own next focus target.
        AccountUcidLoginDialogPage.getPasswordEditText(this.dialogPage).requestFocus();
        return true;
    }
}
