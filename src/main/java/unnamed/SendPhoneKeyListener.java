/*
 * Submits the send-code page through performSubmit when Enter is first pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

public final class SendPhoneKeyListener implements android.view.View.OnKeyListener {
    final AccountSMSCodeSendDialogPage page;

    public SendPhoneKeyListener(AccountSMSCodeSendDialogPage accountsmscodesenddialogpage) {
        page = accountsmscodesenddialogpage;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // A repeat count of 0 keeps a held
        // key from submitting more than once.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getRepeatCount() == 0 && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeSendDialogPage.performSubmit(page);
            // Returning true marks the press handled, so the view does not also act on it; every
            // other key event returns false and keeps its normal behaviour.
            return true;
        } else {
            return false;
        }
    }
}
