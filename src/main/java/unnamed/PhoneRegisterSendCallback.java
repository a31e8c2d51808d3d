/*
 * Handles the result of asking the server to send a registration SMS code for one phone number.
 * onStart and onFinish show and hide the spinner dialog around the request, and onProgress reads
 * the response. Success opens the SMS code registration page with the phone in fragment_args.
 * Failure either toasts the server message or posts a captcha prompt to the main thread.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.AccountPhoneRegisterFragment;
import cn.brivovia.account.pages.AccountSMSCodeRegisterFragment;

import org.json.JSONObject;

public final class PhoneRegisterSendCallback implements TaskListener {
    final SpinningDialog listener;
    final AccountPhoneRegisterFragment fragment;
    final String phone;

    public PhoneRegisterSendCallback(AccountPhoneRegisterFragment fragment, SpinningDialog dialog, String phone) {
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

        if (response.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("fragment_args", args);
            fragment.startFragment(AccountSMSCodeRegisterFragment.class, bundle);
        } else {
            CaptchaGarnisher captcha = new CaptchaGarnisher(AccountPhoneRegisterFragment.getCaptchaSection(this.fragment), this.phone, LoginType.SendSmsCode);
            // Codes 13, 12, 21 or 23, or isCheckCaptcha equal to 1, take the captcha path; for
            // example, code 5 with the flag at 0 only toasts response.msg.
            if (response.code != 13 && response.code != 12 && checkCaptcha != 1 && response.code != 21 && response.code != 23) {
                ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
            } else {
                ThreadPools.postToMain(new PhoneRegisterSendTask(this, captcha));
                // Codes 13 and 12 also show a toast after the prompt is posted; 21, 23 and the
                // flag case show only the captcha.
                if (response.code == 13) {
                    ToastAndAssetUtil.showToast("", ToastAndAssetUtil.ToastType.sigh);
                } else if (response.code == 12) {
                    ToastAndAssetUtil.showToast("", ToastAndAssetUtil.ToastType.sigh);
                }
            }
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
