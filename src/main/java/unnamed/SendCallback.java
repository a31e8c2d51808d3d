/*
 * Handles the send-SMS-code response on the send-code page. Success opens the SMS-code login page
 * with the phone. Failure codes go three ways: captcha codes post a task that shows the captcha
 * panel and refreshes its image, codes 20, 22 and 24 toast and post a task that focuses the phone
 * field, and any other code only toasts. The spinner is shown in onStart and dismissed in
 * onFinish.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class SendCallback implements TaskListener {
    final String phone;

    public SendCallback(AccountSMSCodeSendDialogPage sendPage, SpinningDialog spinner, String phoneNumber) {
        page = sendPage;
        dialog = spinner;
        phone = phoneNumber;
    }

    @Override
    public final void onProgress(Object data, Object extra) {
        int checkCaptcha = 0;
        SdkResponse response = (SdkResponse) data;
        JSONObject json;
        if (response.data instanceof JSONObject) {
            json = (JSONObject) response.data;
        } else {
            json = null;
        }
        if (json != null) {
            checkCaptcha = json.optInt("isCheckCaptcha", 0);
        }
        if (response.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);
            // Any exception from starting the fragment is caught and logged here instead of
            // leaving onProgress.
            try {
                FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
            } catch (Exception exception) {
                Logger.log(exception);
            }
            return;
        } else {
            // The helper is built before the code is checked; only the captcha branch passes it
            // on.
            CaptchaGarnisher captcha = new CaptchaGarnisher(AccountSMSCodeSendDialogPage.getCaptchaLayout(page), phone, LoginType.SendSmsCode);
            // Codes 13, 12, 23 and 21, or an isCheckCaptcha of 1, take the captcha branch.
            if (response.code != 13 && response.code != 12 && response.code != 23 && response.code != 21 && checkCaptcha != 1) {
                // These three codes also post a task that returns focus to the phone field after
                // the toast.
                if (response.code == 20 || response.code == 22 || response.code == 24) {
                    ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    ThreadPools.postToMain(new SendCallbackFocusTask(this));
                    return;
                } else {
                    ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    return;
                }
            } else {
                ThreadPools.postToMain(new SendCallbackShowCaptchaTask(this, captcha));
                // Only 12 and 13 get a toast from string resources; 21, 23, or another code with a
                // flag of 1, show the captcha with no toast.
                if (response.code == 12) {
                    ToastAndAssetUtil.showToast(AccountSMSCodeSendDialogPage.getApplication(page).getString(R.string.verification_code_error), ToastAndAssetUtil.ToastType.sigh);
                    return;
                }
                if (response.code == 13) {
                    ToastAndAssetUtil.showToast(AccountSMSCodeSendDialogPage.getClientApplication(page).getString(R.string.enter_verivy_code_below), ToastAndAssetUtil.ToastType.sigh);
                    return;
                }
            }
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

    final AccountSMSCodeSendDialogPage page;
    final SpinningDialog dialog;
}
