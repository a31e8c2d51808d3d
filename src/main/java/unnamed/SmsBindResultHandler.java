/*
 * Handles the result of submitting the SMS code to bind the phone; the SpinningDialog is shown in
 * onStart and dismissed in onFinish. A success toasts, records stats, turns off auto-login, calls
 * onBindSuccess and finishes the activity. A failure picks a captcha refresh, an SMS code error,
 * an exit or a toast by response.code, and then records the code. Every non-null response is also
 * passed to invokeCallback, while a null response only toasts bind_failed and tracks code 0.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class SmsBindResultHandler implements TaskListener {
    final PhoneBindSMSCodeDialogFragment fragment;
    final SpinningDialog loadingToken;

    public SmsBindResultHandler(PhoneBindSMSCodeDialogFragment fragment, SpinningDialog loadingToken) {
        this.fragment = fragment;
        this.loadingToken = loadingToken;
    }

    @Override
    public final void onProgress(Object request, Object result) {
        SdkResponse response = (SdkResponse) request;
        if (response != null) {
            if (response.success) {
                ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(fragment).getString(R.string.bind_success), ToastAndAssetUtil.ToastType.tick);
                StatManager.getInstance().recordEvent("bindphonesuccess", PhoneBindHelper.getSource() + "_sdbd");
                BindStatsTracker.getInstance().reportFinish();
                BindStatsTracker.trackBindRequest("act_bind_request_result", 1, 1, response.code);
                LoginFacade.disableAutoLogin();
                PhoneBindSMSCodeDialogFragment.onBindSuccess(fragment);
                // The activity is finished here, yet invokeCallback below still runs with success
                // true.
                fragment.getActivity().finish();
            } else {
                switch (response.code) {
                    case 12:
                    case 13:
                        // Codes 12 and 13 build a CaptchaHelper on the captcha layout, whose input
                        // becomes the captcha token through SmsCaptchaCallback; the refresh and
                        // toast run in SmsCaptchaErrorTask on the main thread.
                        ThreadPools.postToMain(new SmsCaptchaErrorTask(this, new CaptchaHelper(PhoneBindSMSCodeDialogFragment.getCaptchaLayout(fragment), LoginType.SmsCodeLogin, new SmsCaptchaCallback(this))));
                        break;
                    case 137:
                        ThreadPools.postToMain(new SmsCodeErrorTask(this));
                        break;
                    case 179:
                        // Unlike the bind request, only 179 is handled here; with disableSmsCode
                        // on, the page stays open with a toast, and otherwise the activity
                        // finishes with no toast.
                        if (SwitchConfig.isEnabled("disableSmsCode")) {
                            ToastAndAssetUtil.showToast(fragment.getActivity().getString(R.string.account_bind_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
                        } else {
                            fragment.getActivity().finish();
                        }
                        break;
                    default:
                        ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                        break;
                }
                BindStatsTracker.getInstance().trackInt("error_code", response.code);
                BindStatsTracker.trackBindRequest("act_bind_request_result", 1, 1, response.code);
            }
            // A null data payload is replaced by an empty JSONObject, so the callback always gets
            // an object.
            PhoneBindSMSCodeDialogFragment.invokeCallback(response.success, response.msg, (JSONObject) response.data == null ? new JSONObject() : (JSONObject) response.data);
        } else {
            ToastAndAssetUtil.showToast(PhoneBindSMSCodeDialogFragment.getApplication(fragment).getString(R.string.bind_failed), ToastAndAssetUtil.ToastType.sigh);
            BindStatsTracker.trackBindRequest("act_bind_request_result", 1, 1, 0);
        }
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(loadingToken);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(loadingToken);
    }
}
