/*
 * Main-thread task for error code 137: it clears the SMS code field and then toasts
 * verification_code_messages_error.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import jiuyou.gx.R;

final class SmsCodeErrorTask implements Runnable {
    final SmsBindResultHandler parent;

    SmsCodeErrorTask(SmsBindResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.getSmsCodeInput(parent.fragment).setText("");
        ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(parent.fragment).getString(R.string.verification_code_messages_error), ToastAndAssetUtil.ToastType.sigh);
        // The captcha field is cleared only while the captcha layout is on screen, so a hidden
        // captcha input keeps its text.
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(parent.fragment).isShown()) {
            PhoneBindSMSCodeDialogFragment.getCaptchaInput(parent.fragment).setText("");
        }
    }
}
