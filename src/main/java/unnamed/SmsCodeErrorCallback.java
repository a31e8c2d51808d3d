/*
 * Stores each token delivered by the captcha fetch on the owner's fragment, including the empty
 * token of a failed fetch.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class SmsCodeErrorCallback implements InputCallback {
    final BindResultCallback owner;

    SmsCodeErrorCallback(BindResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onInput(String smsCode) {
        PhoneBindSMSCodeDialogFragment.setCaptchaToken(owner.fragment, smsCode);
    }

}
