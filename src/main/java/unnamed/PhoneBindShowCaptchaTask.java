/*
 * A runnable built from a bind result handler and a captcha helper, run after a captcha failure.
 * It refreshes the captcha and shows the error toast only when the captcha view was already on
 * screen. It then makes that view visible, dismisses the loading dialog named by the parent's
 * token, and starts the SMS code fragment with the trimmed phone number and the show-captcha flag.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;
import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

/**
 * On main thread, refreshes the captcha after a captcha error and opens the SMS code page with the
 * captcha shown.
 */
final class PhoneBindShowCaptchaTask implements Runnable {
    final BindRequestResultHandler parent;
    final CaptchaHelper request;

    PhoneBindShowCaptchaTask(BindRequestResultHandler parent, CaptchaHelper request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public final void run() {
        request.refreshCaptcha();
        // The error toast is shown only if the captcha was already visible, meaning the user's
        // entry was wrong rather than this being the first prompt.
        if (PhoneBindDialogFragment.getCaptchaView(parent.fragment).isShown()) {
            ToastAndAssetUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.input_graphical_verification_code_error), ToastAndAssetUtil.ToastType.sigh);
        }
        // Visibility is set after the isShown check, so the first run skips the toast and later
        // runs show it.
        PhoneBindDialogFragment.getCaptchaView(parent.fragment).setVisibility(View.VISIBLE);
        // The run has no early return, so the loading dialog is always dismissed.
        UiHelper.dismissDialog(parent.loadingToken);
        Bundle inner = new Bundle();
        // The phone text is read when the task runs, so edits made before then are included.
        inner.putString("phoneNumber", PhoneBindDialogFragment.getPhoneEdit(parent.fragment).getText().toString().trim());
        // Tells the SMS code page to show the captcha input.
        inner.putBoolean("isNeedShowCaptha", true);
        Bundle outer = new Bundle();
        // The SMS fragment gets its arguments nested under "args", not as the top-level bundle.
        outer.putBundle("args", inner);
        parent.fragment.startFragment(PhoneBindSMSCodeDialogFragment.class, outer);
    }
}
