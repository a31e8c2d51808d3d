/*
 * Click handler that starts the resend countdown and then requests an SMS code, the same steps
 * CaptchaToggleClickListener takes while the captcha layout is shown.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SmsSubmitClickListener implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public SmsSubmitClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startCountdown();
        PhoneBindSMSCodeDialogFragment.requestSmsCode(fragment);
    }
}
