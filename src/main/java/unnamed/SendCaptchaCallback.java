/*
 * Handles the response to sending an SMS code from the registration page. Success opens the SMS
 * code login page with the phone. A result that demands a captcha, through one of several codes or
 * an isCheckCaptcha of 1 in the response data, opens the SMS send page with a JSON argument asking
 * for a captcha. Code 12 is only logged, and anything else toasts the server message. onStart and
 * onFinish show and dismiss the spinner.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;
import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendCaptchaCallback implements TaskListener {
    final AccountSMSCodeRegisterFragment fragment;
    final SpinningDialog listener;
    /**
     * Phone number passed on to whichever page is opened next.
     */
    final String phone;

    public SendCaptchaCallback(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment, SpinningDialog spinningDialog, String phone) {
        this.fragment = accountSMSCodeRegisterFragment;
        this.listener = spinningDialog;
        this.phone = phone;
    }

    @Override
    public final void onProgress(Object data, Object extra) {
        JSONObject params;
        SdkResponse sdkResponse = (SdkResponse) data;
        JSONObject responseData = sdkResponse.data instanceof JSONObject ? (JSONObject) sdkResponse.data : null;
        // When the data is not a JSONObject, checkCaptcha stays 0, so only the codes can select
        // the captcha path.
        int checkCaptcha = responseData != null ? responseData.optInt("isCheckCaptcha", 0) : 0;
        if (sdkResponse.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = this.phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginFragment.class.getName(), bundle);
        } else if (sdkResponse.code == 13 || sdkResponse.code == 23 || checkCaptcha == 1 || sdkResponse.code == 21) {
            JSONObject captchaParams = new JSONObject();
            try {
                captchaParams.put("phonenum", this.phone);
                captchaParams.put("isNeedCaptcha", true);
                params = captchaParams;
            } catch (JSONException e) {
                params = captchaParams;
            }
            FragmentArgs captchaArgs = new FragmentArgs();
            captchaArgs.data = params.toString();
            Bundle captchaBundle = new Bundle();
            captchaBundle.putParcelable("fragment_args", captchaArgs);
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendFragment.class.getName(), captchaBundle, false, 2);
        } else if (sdkResponse.code == 12) {
            Logger.debug("AccountSMSCodeRegisterFragment# SmsCodeSendCallback : captcha error", new Object[0]);
        } else {
            ToastAndAssetUtil.showToast(sdkResponse.msg, ToastAndAssetUtil.ToastType.sigh);
        }
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(this.listener);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.listener);
    }
}
