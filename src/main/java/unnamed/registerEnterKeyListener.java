/*
 * Lets Enter submit the register dialog: the first key-down of an Enter press calls
 * AccountUcidRegisterDialogPage.triggerRegister and consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;

public final class registerEnterKeyListener implements View.OnKeyListener {
    AccountUcidRegisterDialogPage dialogPage;

    public registerEnterKeyListener(AccountUcidRegisterDialogPage dialogPage) {
        this.dialogPage = dialogPage;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean consumed = false;
        // Requiring a zero repeat count keeps a held Enter key from registering repeatedly. Key-up
        // and all other keys return false and pass on to the view.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountUcidRegisterDialogPage.triggerRegister(dialogPage);
            consumed = true;
        }
        return consumed;
    }
}
