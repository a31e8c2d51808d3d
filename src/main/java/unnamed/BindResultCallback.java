/*
 * Handles the result of a phone-bind request for the SMS-code dialog fragment. The spinning dialog
 * is shown on start and dismissed on finish. Success and several failure codes post runnables to
 * the main thread, and other failures show a toast directly. Most paths report one bind-result
 * stat event with business type 2, step 2 and the response code, or 0 when there is no response.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import jiuyou.gx.R;

/**
 * 绑定回调
 */
public final class BindResultCallback implements TaskListener {
    final PhoneBindSMSCodeDialogFragment fragment;
    final SpinningDialog listener;

    public BindResultCallback(final PhoneBindSMSCodeDialogFragment fragment,
                              final SpinningDialog dialog) {
        this.fragment = fragment;
        this.listener = dialog;
    }

    @Override
    public final void onProgress(final Object response, final Object blank) {
        // The first argument is cast to SdkResponse, and the second is ignored.
        SdkResponse sdkResponse = (SdkResponse) response;
        if (sdkResponse != null) {
            if (sdkResponse.success) {
                ThreadPools.postToMain(new BindRetryRunnable(this));
                BindStatsTracker.trackBindRequest("act_bind_request_result", 2, 2, sdkResponse.code);
            } else {
                switch (sdkResponse.code) {
                    case 12:
                    case 13:
                        // Codes 12 and 13 build a captcha helper on the fragment's captcha layout.
                        // Its input callback stores each fetched token on the fragment, and the
                        // posted runnable refreshes and shows the captcha.
                        final CaptchaHelper garnisher = new CaptchaHelper(PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment), LoginType.SmsCodeLogin, new SmsCodeErrorCallback(this));
                        ThreadPools.postToMain(new CaptchaErrorRunnable(this, garnisher));
                        break;
                    case 177:
                    case 179:
                        // With the disableSmsCode switch on, only a toast is shown. The method
                        // then returns before the stat call below, so this case is not reported.
                        if (SwitchConfig.isEnabled("disableSmsCode")) {
                            ToastAndAssetUtil.showToast(this.fragment.getActivity().getString(R.string.account_bind_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
                            return;
                        }
                        // Otherwise the activity is finished before the failure toast, whose
                        // string is read from the application rather than the finishing activity.
                        this.fragment.getActivity().finish();
                        ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(this.fragment).getString(R.string.bind_failed), ToastAndAssetUtil.ToastType.sigh);
                        break;
                    case 180:
                        ThreadPools.postToMain(new BindFailRunnable(this));
                        break;
                    default: //其它错误
                        ToastAndAssetUtil.showToast(sdkResponse.msg, ToastAndAssetUtil.ToastType.sigh);
                        break;
                }
                BindStatsTracker.trackBindRequest("act_bind_request_result", 2, 2, sdkResponse.code);
            }
        } else {
            // A null response is reported with status code 0.
            ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(this.fragment).getString(R.string.send_fail), ToastAndAssetUtil.ToastType.sigh);
            BindStatsTracker.trackBindRequest("act_bind_request_result", 2, 2, 0);
        }
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(listener);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(listener);
    }
}
