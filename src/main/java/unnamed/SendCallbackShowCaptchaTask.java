/*
 * Switches the send-code page into captcha mode on the main thread: the login info and password
 * layout are hidden, the submit button gets the submit string, the captcha panel is shown and its
 * image refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

import jiuyou.gx.R;

final class SendCallbackShowCaptchaTask implements Runnable {
    final SendCallback callback;
    final CaptchaGarnisher captcha;

    SendCallbackShowCaptchaTask(SendCallback sendcallback, CaptchaGarnisher captchagarnisher) {
        callback = sendcallback;
        captcha = captchagarnisher;
    }

    @Override
    public final void run() {
        // The panel is shown before refresh so that the
        // image lands in a visible layout.
        callback.page.findViewSafe(R.id.account_login_info).setVisibility(View.GONE);
        callback.page.findViewSafe(R.id.account_password_layout).setVisibility(View.GONE);
        ((Button)callback.page.findViewSafe(R.id.account_smscode_submit_button)).setText(R.string.submit);
        AccountSMSCodeSendDialogPage.getCaptchaLayout(callback.page).setVisibility(View.VISIBLE);
        // The phone comes from the SendCallback, so it is the same number the send request used.
        captcha.refresh(callback.phone);
    }
}
