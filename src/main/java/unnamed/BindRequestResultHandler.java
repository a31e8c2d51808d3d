/*
 * Reacts to the result of the phone-bind request from PhoneBindDialogFragment. onStart shows the
 * SpinningDialog, and onProgress turns the SdkResponse into the next step. A success opens the SMS
 * code dialog on the main thread. A failure shows a captcha, finishes the activity or toasts,
 * chosen by response.code. Each outcome is tracked with 2, 2 and the code, or 0 when there is no
 * response.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

import jiuyou.gx.R;

public final class BindRequestResultHandler implements TaskListener {
    final PhoneBindDialogFragment fragment;
    /**
     * Shown in onStart and dismissed at the end of onProgress; OpenSmsCodeDialogTask also reads it
     * to dismiss it before switching fragments.
     */
    final SpinningDialog loadingToken;

    public BindRequestResultHandler(PhoneBindDialogFragment fragment, SpinningDialog loadingToken) {
        this.fragment = fragment;
        this.loadingToken = loadingToken;
    }

    @Override
    public final void onProgress(Object request, Object result) {
        SdkResponse response = (SdkResponse) request;
        if (response != null) {
            if (response.success) {
                ThreadPools.postToMain(new OpenSmsCodeDialogTask(this));
                BindStatsTracker.trackBindRequest("act_bind_request_result", 2, 2, response.code);
            } else {
                switch (response.code) {
                    // Codes 12 and 13 build a CaptchaHelper on the fragment's captcha view, and
                    // the helper's input is stored on the fragment through setChannel.
                    case 12:
                    case 13:
                        CaptchaHelper helper = new CaptchaHelper(PhoneBindDialogFragment.getCaptchaView(fragment), LoginType.SmsCodeLogin, new PhoneBindTextCallback(this));
                        ThreadPools.postToMain(new PhoneBindShowCaptchaTask(this, helper));
                        break;
                    case 177:
                    case 179:
                        // With the disableSmsCode switch on, the page stays open with a toast;
                        // otherwise the activity is finished before the bind_failed toast.
                        if (SwitchConfig.isEnabled("disableSmsCode")) {
                            ToastAndAssetUtil.showToast(fragment.getActivity().getString(R.string.account_bind_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
                        } else {
                            fragment.getActivity().finish();
                            ToastAndAssetUtil.showToast(PhoneBindDialogFragment.getApplication(fragment).getString(R.string.bind_failed), ToastAndAssetUtil.ToastType.sigh);
                        }
                        break;
                    default:
                        ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                        break;
                }
                BindStatsTracker.trackBindRequest("act_bind_request_result", 2, 2, response.code);
            }
        } else {
            ToastAndAssetUtil.showToast(PhoneBindDialogFragment.getApplication(fragment).getString(R.string.send_fail), ToastAndAssetUtil.ToastType.sigh);
            BindStatsTracker.trackBindRequest("act_bind_request_result", 2, 2, 0);
        }
        // Runs after every branch, including success, where OpenSmsCodeDialogTask also dismisses
        // the same spinner.
        UiHelper.dismissDialog(loadingToken);
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(loadingToken);
    }

    @Override
    public final void onFinish() {
    }
}
