package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;
import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a request to send an SMS code for registration.
 */
public final class SendCaptchaCallback implements TaskListener {
    final AccountSMSCodeRegisterFragment fragment;
    final SpinningDialog listener;
    final String phone;

    public SendCaptchaCallback(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment, SpinningDialog spinningDialog, String str) {
        this.fragment = accountSMSCodeRegisterFragment;
        this.listener = spinningDialog;
        this.phone = str;
    }

    @Override
    public final void onProgress(Object obj, Object obj2) {
        JSONObject jSONObject;
        SdkResponse sdkResponse = (SdkResponse) obj;
        // Data that is not a JSON object is treated as absent, so isCheckCaptcha falls back to 0.
        JSONObject jSONObject2 = sdkResponse.data instanceof JSONObject ? (JSONObject) sdkResponse.data : null;
        int optInt = jSONObject2 != null ? jSONObject2.optInt("isCheckCaptcha", 0) : 0;
        if (sdkResponse.success) {
            FragmentArgs fragmentArgs = new FragmentArgs();
            fragmentArgs.data = this.phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", fragmentArgs);
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginFragment.class.getName(), bundle);
        } else if (sdkResponse.code == 13 || sdkResponse.code == 23 || optInt == 1 || sdkResponse.code == 21) {
            JSONObject jSONObject3 = new JSONObject();
            try {
                jSONObject3.put("phonenum", this.phone);
                jSONObject3.put("isNeedCaptcha", true);
                jSONObject = jSONObject3;
            } catch (JSONException e) {
                jSONObject = jSONObject3;
            }
            FragmentArgs fragmentArgs2 = new FragmentArgs();
            fragmentArgs2.data = jSONObject.toString();
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("fragment_args", fragmentArgs2);
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendFragment.class.getName(), bundle2, false, 2);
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
