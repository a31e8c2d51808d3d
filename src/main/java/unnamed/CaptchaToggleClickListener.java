/*
 * Click handler on the SMS code page that picks its action from whether the captcha layout is on
 * screen.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class CaptchaToggleClickListener implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public CaptchaToggleClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // While the captcha layout is shown, a click restarts the resend countdown and asks for a
        // new SMS code; otherwise it submits the bind.
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(fragment).isShown()) {
            fragment.startCountdown();
            PhoneBindSMSCodeDialogFragment.requestSmsCode(fragment);
        } else {
            PhoneBindSMSCodeDialogFragment.bindPhone(fragment);
        }
    }
}
