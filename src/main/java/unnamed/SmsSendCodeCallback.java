/*
 * Receives the result of the SMS-login send-code task, and onStart and onFinish show and hide a
 * spinning dialog around the request. On success, onProgress opens the SMS-code login page. For
 * captcha codes it opens the SMS-code send page with captcha flags, code 12 is only logged, and
 * other codes toast the server message. Page changes are posted to the main thread.
 */
package unnamed;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsSendCodeCallback implements TaskListener {
    final AccountSMSCodeLoginDialogPage page;
    final SpinningDialog dialog;
    final String phone;

    public SmsSendCodeCallback(final AccountSMSCodeLoginDialogPage page, final SpinningDialog dialog, final String phoneNo) {
        this.page = page;
        this.dialog = dialog;
        this.phone = phoneNo;
    }

    @Override
    public final void onProgress(final Object result, final Object extra) {
        final SdkResponse response = (SdkResponse) result;
        JSONObject json;
        int checkCaptcha;
        // Data that is not a JSONObject, including null, counts as isCheckCaptcha 0.
        if (response.data instanceof JSONObject) {
            json = (JSONObject) response.data;
        } else {
            json = null;
        }

        if (json != null) {
            checkCaptcha = json.optInt("isCheckCaptcha", 0);
        } else {
            checkCaptcha = 0;
        }

        if (response.success) {
            final FragmentArgs args = new FragmentArgs();
            args.data = phone;
            ThreadPools.postToMain(new SmsLoginOpenFragmentTask(this, args));
        } else if (response.code == 13 || response.code == 21 || response.code == 23 || checkCaptcha == 1) {
            // The send page gets data as a JSON string with phonenum and isNeedCaptcha set to
            // true, plus arg1 set to 1.
            final JSONObject data = new JSONObject();
            try {
                data.put("phonenum", phone);
                data.put("isNeedCaptcha", true);
            } catch (JSONException e) {
            }

            final FragmentArgs args = new FragmentArgs();
            args.arg1 = 1;
            args.data = data.toString();
            ThreadPools.postToMain(new SmsSendOpenFragmentTask(this, args));
        } else if (response.code == 12) {
            // Code 12 only writes a log line, and no toast is shown.
            Logger.log("AccountSMSCodeLoginDialogPage# SmsCodeSendCallback captcha error");
        } else {
            ToastAndAssetUtil.showToast(response.msg, ToastAndAssetUtil.ToastType.sigh);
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
}
