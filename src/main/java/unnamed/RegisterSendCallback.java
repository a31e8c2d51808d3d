/*
 * Handles the response to a send-SMS-code request made from the registration page. On success it
 * opens the SMS-code login page with the phone. On failure, depending on the code and the
 * isCheckCaptcha flag in the response data, it opens the send-code page in captcha mode, only
 * logs, or toasts the server message. onStart and onFinish show and dismiss the spinner.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterSendCallback implements TaskListener {
    final String phone;

    public RegisterSendCallback(AccountSMSCodeRegisterDialogPage registerPage, SpinningDialog spinner, String phoneNumber) {
        page = registerPage;
        dialog = spinner;
        phone = phoneNumber;
    }

    @Override
    public final void onProgress(Object data, Object extra) {
        int checkCaptcha = 0;
        SdkResponse response = (SdkResponse) data;
        JSONObject json;
        // When data is absent or not a JSON object, the flag stays 0 and the code alone decides.
        if (response.data instanceof JSONObject) {
            json = (JSONObject) response.data;
        } else {
            json = null;
        }
        if (json != null) {
            checkCaptcha = json.optInt("isCheckCaptcha", 0);
        }
        if (!response.success) {
            // Codes 13, 21 and 23, or a flag of 1, take the captcha path below. Of the rest, code
            // 12 is only logged and any other code toasts msg; code 12 with a flag of 1 still
            // opens the captcha page.
            if (response.code != 13 && response.code != 21 && response.code != 23 && checkCaptcha != 1) {
                if (response.code == 12) {
                    Logger.log("AccountSMSCodeRegisterDialogPage# SmsCodeSendCallback : captcha error", new Object[0]);
                    return;
                } else {
                    ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    return;
                }
            }
            // A captcha is required before the code can be sent
            JSONObject params = new JSONObject();
            try {
                params.put("phonenum", phone);
                params.put("isNeedCaptcha", true);
            } catch (JSONException jsonexception) {
            }
            FragmentArgs args = new FragmentArgs();
            // arg1 is 1, and the data is a JSON string holding the phone and isNeedCaptcha true,
            // passed under the args key.
            args.arg1 = 1;
            args.data = params.toString();
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
            return;
        } else {
            FragmentArgs args = new FragmentArgs();
            // The login page gets only the phone, as data under the args key.
            args.data = phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
            return;
        }
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(dialog);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(dialog);
    }

    final AccountSMSCodeRegisterDialogPage page;
    final SpinningDialog dialog;
}
