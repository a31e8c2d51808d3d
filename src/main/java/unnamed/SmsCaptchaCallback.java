/*
 * Stores each string from the captcha helper as the captcha token on the SmsBindResultHandler's
 * fragment through setCaptchaToken.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class SmsCaptchaCallback implements InputCallback {
    final SmsBindResultHandler parent;

    SmsCaptchaCallback(SmsBindResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onInput(String text) {
        PhoneBindSMSCodeDialogFragment.setCaptchaToken(parent.fragment, text);
    }
}
