/*
 * Listens to one send-SMS-code task from AccountSMSCodeSendFragment. onStart and onFinish show and
 * dismiss the spinning dialog, and onProgress reads the SdkResponse. Success opens
 * AccountSMSCodeLoginFragment with the phone; a captcha-related failure posts SendCaptchaTask to
 * show the captcha; any other failure shows the server message as a toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

import org.json.JSONObject;

/**
 * Handles the reply to a send-SMS request from the send page.
 */
public final class SmsCodeSendPageCallback implements TaskListener {
    final AccountSMSCodeSendFragment fragment;
    final SpinningDialog listener;
    final String phone;

    public SmsCodeSendPageCallback(AccountSMSCodeSendFragment accountSMSCodeSendFragment, SpinningDialog spinningDialog, String phone) {
        this.fragment = accountSMSCodeSendFragment;
        this.listener = spinningDialog;
        this.phone = phone;
    }

    @Override
    public final void onProgress(Object data, Object extra) {
        // data must be an SdkResponse, otherwise the cast throws ClassCastException; extra is not
        // used.
        SdkResponse sdkResponse = (SdkResponse) data;
        // Data that is not a JSON object counts as isCheckCaptcha = 0.
        JSONObject responseData = sdkResponse.data instanceof JSONObject ? (JSONObject) sdkResponse.data : null;
        // optInt falls back to 0 when the key is absent.
        int checkCaptcha = responseData != null ? responseData.optInt("isCheckCaptcha", 0) : 0;
        // Success is checked first, so a successful reply opens the next page even when
        // isCheckCaptcha is 1.
        if (sdkResponse.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            // The phone travels to the login page as FragmentArgs.data under the "fragment_args"
            // key.
            fragmentArgs.data = this.phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            this.fragment.startFragment(AccountSMSCodeLoginFragment.class, bundle);
            return;
        }
        // The captcha helper is built before any failure branch, even when the captcha view is not
        // used.
        CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(AccountSMSCodeSendFragment.getCaptchaLayout(this.fragment), this.phone, LoginType.SendSmsCode);
        // Any captcha-related code shows the captcha view. Only 13 and 12 also show a toast, and
        // codes 23, 21 and isCheckCaptcha return silently.
        if (sdkResponse.code == 13 || sdkResponse.code == 12 || sdkResponse.code == 23 || sdkResponse.code == 21 || checkCaptcha == 1) {
            // The captcha view is shown from a posted task, while the toast below is shown at
            // once.
            ThreadPools.postToMain(new SendCaptchaTask(this, captchaGarnisher));
            if (sdkResponse.code == 13) {
                ToastAndAssetUtil.showToast("请输入验证码!", ToastAndAssetUtil.ToastType.sigh);
                return;
            } else if (sdkResponse.code == 12) {
                ToastAndAssetUtil.showToast("验证码输入错误!", ToastAndAssetUtil.ToastType.sigh);
                return;
            } else {
                return;
            }
        }
        // All other failures show the server message.
        ToastAndAssetUtil.showToast(sdkResponse.msg, ToastAndAssetUtil.ToastType.sigh);
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(this.listener);
    }

    @Override
    public final void onFinish() {
        // Paired with onStart; the same dialog instance is dismissed.
        UiHelper.dismissDialog(this.listener);
    }
}
