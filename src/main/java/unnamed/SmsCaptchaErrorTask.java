/*
 * Main-thread task for captcha codes 12 and 13 during SMS binding: it refreshes the captcha first,
 * then shows a toast.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import jiuyou.gx.R;

final class SmsCaptchaErrorTask implements Runnable {
    final SmsBindResultHandler parent;
    final CaptchaHelper request;

    SmsCaptchaErrorTask(SmsBindResultHandler parent, CaptchaHelper request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public final void run() {
        request.refreshCaptcha();
        // The toast depends on whether the captcha layout is on screen: enter_verivy_code if it
        // is, input_graphical_verification_code_error if not.
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(parent.fragment).isShown()) {
            ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(parent.fragment).getString(R.string.enter_verivy_code), ToastAndAssetUtil.ToastType.sigh);
        } else {
            ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(parent.fragment).getString(R.string.input_graphical_verification_code_error), ToastAndAssetUtil.ToastType.sigh);
        }
    }
}
