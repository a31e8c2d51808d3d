/*
 * Input callback that stores each string it receives as the fragment's captcha token, as
 * SmsCaptchaCallback does, but it holds the fragment directly.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SmsErrorCallback implements InputCallback {
    final PhoneBindSMSCodeDialogFragment fragment;

    public SmsErrorCallback(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInput(String text) {
        PhoneBindSMSCodeDialogFragment.setCaptchaToken(fragment, text);
    }
}
