/*
 * Makes a first Enter press submit the send-code page through its performSubmit.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

public final class SendCaptchaKeyListener implements android.view.View.OnKeyListener {
    final AccountSMSCodeSendDialogPage page;

    public SendCaptchaKeyListener(AccountSMSCodeSendDialogPage accountsmscodesenddialogpage) {
        page = accountsmscodesenddialogpage;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Only the first press counts, so a
        // held key submits once.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getRepeatCount() == 0 && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeSendDialogPage.performSubmit(page);
            // true consumes the event, so the view runs no default Enter handling; key-up events,
            // other keys and the repeats of a held Enter return false and pass on as normal.
            return true;
        } else {
            return false;
        }
    }
}
