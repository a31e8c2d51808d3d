/*
 * Makes Enter on the attached view trigger registration on the register dialog, as
 * registerEnterKeyListener does.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountUcidRegisterDialogPage;

public final class registerSubmitKeyListener implements View.OnKeyListener {
    AccountUcidRegisterDialogPage dialogPage;

    public registerSubmitKeyListener(AccountUcidRegisterDialogPage dialogPage) {
        this.dialogPage = dialogPage;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first key-down of Enter counts, so a held key calls triggerRegister once. True
        // is returned just then, and every other event is left to the view.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountUcidRegisterDialogPage.triggerRegister(dialogPage);
            consumed = true;
        }
        return consumed;
    }
}
