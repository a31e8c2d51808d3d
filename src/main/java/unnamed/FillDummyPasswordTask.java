/*
 * Runnable that refreshes the ucid page's password field, but only while the page is resumed. A
 * non-empty stored password is shown as fixed placeholder text, and an empty or null one clears
 * the field. The page's password watcher is detached during the write, so the change is not
 * handled as typing.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class FillDummyPasswordTask implements Runnable {
    final AccountUcidLoginDialogPage dialogPage;
    final String text;

    public FillDummyPasswordTask(AccountUcidLoginDialogPage ucidLoginDialogPage, String str) {
        this.dialogPage = ucidLoginDialogPage;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A post that arrives after the page has paused does nothing.
        if (this.dialogPage.isResumed()) {
            EditText passwordEdit = AccountUcidLoginDialogPage.getPasswordEditText(this.dialogPage);
            // Without detaching the watcher, this setText would reach the watcher as a user edit.
            // It is reattached after the write.
            passwordEdit.removeTextChangedListener(AccountUcidLoginDialogPage.getPasswordWatcher(this.dialogPage));
            // A saved password is shown as placeholder text, never as itself
            if (!TextUtils.isEmpty(this.text)) {
                passwordEdit.setText("1234567890");
            } else {
                passwordEdit.setText("");
            }
            passwordEdit.addTextChangedListener(AccountUcidLoginDialogPage.getPasswordWatcher(this.dialogPage));
        }
    }
}
