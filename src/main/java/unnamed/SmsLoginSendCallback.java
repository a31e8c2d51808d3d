/*
 * Handles the result of asking the server to send a login SMS code, with the spinner dialog shown
 * in onStart and hidden in onFinish. Success opens the SMS code login page with the phone in
 * fragment_args. Captcha-related failures open the send code page with a JSON argument that asks
 * for a captcha. Code 12 is only logged, and other failures toast the server message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountSMSCodeLoginFragment;
import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsLoginSendCallback implements TaskListener {
    final String phone;
    final AccountSMSCodeLoginFragment fragment;
    final SpinningDialog listener;

    public SmsLoginSendCallback(AccountSMSCodeLoginFragment fragment, SpinningDialog dialog, String phone) {
        this.fragment = fragment;
        this.listener = dialog;
        this.phone = phone;
    }

    @Override
    public final void onProgress(Object result, Object extra) {
        SdkResponse response = (SdkResponse) result;
        int checkCaptcha = 0;
        JSONObject data;
        // Absent or non-JSON data leaves checkCaptcha at 0.
        if (response.data instanceof JSONObject) {
            data = (JSONObject) response.data;
        } else {
            data = null;
        }

        if (data != null) {
            checkCaptcha = data.optInt("isCheckCaptcha", 0);
        }

        FragmentArgs args;
        Bundle bundle;
        if (response.success) {
            args = new FragmentArgs();
            args.data = phone;
            bundle = new Bundle();
            bundle.putParcelable("fragment_args", args);
            fragment.startFragment(AccountSMSCodeLoginFragment.class, bundle);
        } else if (response.code != 13 && response.code != 21 && response.code != 23 && checkCaptcha != 1) {
            if (response.code == 12) {
                Logger.log("AccountSMSCodeLoginFragment# SmsCodeSendCallback : captcha error", new Object[0]);
            } else {
                ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
            }
        } else {
            // A new object replaces the response data; for phone 123 the argument becomes
            // {"phonenum":"123","isNeedCaptcha":true}.
            data = new JSONObject();

            try {
                data.put("phonenum", this.phone);
                data.put("isNeedCaptcha", true);
            } catch (JSONException e) {
            }

            args = new FragmentArgs();
            args.data = data.toString();
            bundle = new Bundle();
            bundle.putParcelable("fragment_args", args);
            fragment.startFragment(AccountSMSCodeSendFragment.class, bundle);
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
