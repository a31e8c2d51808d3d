/*
 * Receives the result of the register-flow SMS send task, and onStart and onFinish show and hide a
 * spinning dialog around the request. onProgress either opens the SMS-code register page with the
 * phone number, switches the page to captcha input, or shows the server message. UI changes are
 * posted through ThreadPools.postToMain to tasks that hold this callback as outer and read its
 * page and phone fields.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

public final class PhoneRegisterSendCodeCallback implements TaskListener {
    final AccountPhoneRegisterDialogPage page;
    final SpinningDialog dialog;
    final String phone;

    public PhoneRegisterSendCodeCallback(final AccountPhoneRegisterDialogPage page, final SpinningDialog dialog, final String phoneNo) {
        this.page = page;
        this.dialog = dialog;
        this.phone = phoneNo;
    }

    @Override
    public final void onProgress(final Object result, final Object extra) {
        final SdkResponse response = (SdkResponse) result;
        JSONObject json;
        // data can be any type or null. Only a JSONObject is read, and otherwise isCheckCaptcha
        // counts as 0.
        if (response.data instanceof JSONObject) {
            json = (JSONObject) response.data;
        } else {
            json = null;
        }
        int checkCaptcha;
        if (json != null) {
            checkCaptcha = json.optInt("isCheckCaptcha", 0);
        } else {
            checkCaptcha = 0;
        }

        if (response.success) {
            final FragmentArgs args = new FragmentArgs();
            args.data = this.phone;
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);
            // On success, the phone number travels to the next page as FragmentArgs.data under the
            // "args" key.
            FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeRegisterDialogPage.class.getName(), bundle, false, 2);
        } else {
            // The captcha helper is tied to the page's captcha layout and this phone number, with
            // SendSmsCode as its login type.
            final CaptchaGarnisher captcha = new CaptchaGarnisher(AccountPhoneRegisterDialogPage.getCaptchaLayout(page), this.phone, LoginType.SendSmsCode);
            // Codes 13, 12, 21 and 23, or isCheckCaptcha equal to 1, switch the page to captcha
            // mode on the main thread. Codes 13 and 12 also get their own toasts, which ask for
            // the captcha or say it was wrong.
            if (response.code == 13 || response.code == 12 || response.code == 21 || response.code == 23 || checkCaptcha == 1) {
                ThreadPools.postToMain(new PhoneRegisterSendCodeUiTask(this, captcha));
                if (response.code == 13) {
                    ToastAndAssetUtil.showToast("请输入验证码!", ToastAndAssetUtil.ToastType.sigh);
                } else if (response.code == 12) {
                    ToastAndAssetUtil.showToast("验证码输入错误!", ToastAndAssetUtil.ToastType.sigh);
                }
            } else {
                // Codes 20, 22 and 24 show the server message and refocus the phone field. Any
                // other code only shows the message.
                if (response.code == 20 || response.code == 22 || response.code == 24) {
                    ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                    ThreadPools.postToMain(new PhoneRegisterFocusTask(this));
                } else {
                    ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
                }

            }
        }
    }

    @Override
    public final void onStart() {
        UiHelper.showDialog(this.dialog);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(this.dialog);
    }
}
