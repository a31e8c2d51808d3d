/*
 * Handles the result of the SMS-code registration request. onStart and onFinish show and dismiss
 * the spinner given at construction, and onProgress branches on the response. On success it shows
 * a toast, marks the account logged in, closes the host activity while the page is still added,
 * and records a signup event with the ucid from the response data. The failure paths toast, and
 * view changes are posted to the main thread as small Runnable tasks that reach the page through
 * this callback's page field.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class RegisterLoginCallback implements TaskListener {
    final AccountSMSCodeRegisterDialogPage page;
    final SpinningDialog dialog;

    public RegisterLoginCallback(AccountSMSCodeRegisterDialogPage registerPage, SpinningDialog spinner) {
        page = registerPage;
        dialog = spinner;
    }

    @Override
    public final void onProgress(Object obj, Object userInfo) {
        // The response arrives as obj and the submitted user info as userInfo; obj is reused later for
        // the payload and the toast text.
        obj = (SdkResponse) obj;
        // obj2 is overwritten with the ucid only on the success path, which returns at once, so
        // every later cast back to AccountUserInfo still sees the submitted info.
        Object obj2 = (AccountUserInfo) userInfo;
        // A null response stops here with only a toast; the login state is not touched.
        if (obj == null) {
            ToastAndAssetUtil.showToast("\u8BF7\u6C42\u5931\u8D25", ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        if (((SdkResponse) (obj)).success) {
            ToastAndAssetUtil.showToast(AccountSMSCodeRegisterDialogPage.getApplication(page).getString(R.string.register_successed), ToastAndAssetUtil.ToastType.tick);
            // Auto-login is turned off and the page's first-load flag cleared before the state
            // moves to LOGINED.
            LoginFacade.disableAutoLogin();
            AccountSMSCodeRegisterDialogPage.clearFirstLoad(page);
            AccountManager.getInstance();
            AccountManager.setLoginState(Constants.LoginState.LOGINED, ((AccountUserInfo) (obj2)).loginSource, false);
            // isAdded guards getActivity, which gives null once the fragment is detached.
            if (page.isAdded()) {
                page.getActivity().finish();
            }
            // The data is cast to JSONObject with no check, so a success response has to carry a
            // JSON object; optString gives an empty string rather than null when ucid is absent,
            // so the stat event is still recorded.
            obj = (JSONObject) ((SdkResponse) (obj)).data;
            obj2 = ((JSONObject) (obj)).optString("ucid");
            StatManager.getInstance().recordEventFull("signupsuccess", "all_all", ((String) (obj2)), "sj");
            return;
        }
        // Codes 12 and 13 go to the captcha branch at the bottom; every other code is handled in
        // this chain.
        if (obj == null || ((SdkResponse) (obj)).code != 13 && ((SdkResponse) (obj)).code != 12) {
            if (((SdkResponse) (obj)).code == 137) {
                // Code 137 clears the SMS code field; if the captcha panel is showing, its field
                // is cleared and the panel hidden as well.
                ThreadPools.postToMain(new RegisterLoginClearSmsTask(this));
                ToastAndAssetUtil.showToast("\u77ED\u4FE1\u9A8C\u8BC1\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165", ToastAndAssetUtil.ToastType.sigh);
                if (AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page).isShown()) {
                    ThreadPools.postToMain(new RegisterLoginClearCaptchaTask(this));
                    AccountSMSCodeRegisterDialogPage.showCaptchaLayout(page, false);
                }
            } else if (((SdkResponse) (obj)).code == 139 || ((SdkResponse) (obj)).code == 140) {
                // For codes 139 and 140 with the disableSmsCode switch on, only the disabled-SMS
                // string is toasted; with it off, the send-code page opens with arg1 0 and the
                // phone, and the server's msg is toasted.
                if (SwitchConfig.isEnabled("disableSmsCode")) {
                    obj = AccountSMSCodeRegisterDialogPage.getApplication(page).getString(R.string.account_sms_disable_toast);
                } else {
                    FragmentArgs fragmentArgs = new FragmentArgs();
                    fragmentArgs.arg1 = 0;
                    fragmentArgs.data = ((AccountUserInfo) (obj2)).phone;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("fragment_args", fragmentArgs);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
                    obj = ((SdkResponse) (obj)).msg;
                }
                ToastAndAssetUtil.showToast(((String) (obj)), ToastAndAssetUtil.ToastType.sigh);
            } else if (((SdkResponse) (obj)).code == 13) {
                if (obj != null) {
                    obj = ((SdkResponse) (obj)).msg;
                } else {
                    obj = "\u670D\u52A1\u5668\u65E0\u54CD\u5E94!";
                }
                ToastAndAssetUtil.showToast(((String) (obj)), ToastAndAssetUtil.ToastType.sigh);
            } else {
                // Any remaining code toasts the server's msg.
                if (obj != null) {
                    obj = ((SdkResponse) (obj)).msg;
                } else {
                    obj = "\u767B\u5F55\u9891\u7E41!";
                }
                ToastAndAssetUtil.showToast(((String) (obj)), ToastAndAssetUtil.ToastType.sigh);
            }
        } else {
            // The helper wraps the page's captcha layout and the submitted phone. The task that
            // shows the panel runs on the main thread, and the toast text depends on whether the
            // code is 13 or 12.
            CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page), ((AccountUserInfo) (obj2)).phone, LoginType.SmsCodeLogin);
            ThreadPools.postToMain(new RegisterLoginCaptchaTask(this, captchaGarnisher, ((AccountUserInfo) (obj2))));
            if (((SdkResponse) (obj)).code == 13) {
                obj = "\u8BF7\u8F93\u5165\u9A8C\u8BC1\u7801!";
            } else {
                obj = "\u9A8C\u8BC1\u7801\u8F93\u5165\u9519\u8BEF!";
            }
            ToastAndAssetUtil.showToast(((String) (obj)), ToastAndAssetUtil.ToastType.sigh);
        }
        // Every path except a null response or a success reaches this line, so a failed attempt
        // ends with the state UNLOGINED under the request's login source.
        AccountManager.getInstance();
        AccountManager.setLoginState(Constants.LoginState.UNLOGINED, ((AccountUserInfo) (obj2)).loginSource, false);
    }

    @Override
    public final void onStart() {
        // Shows the spinner passed in at construction; onFinish dismisses the same instance.
        UiHelper.showDialog(dialog);
    }

    @Override
    public final void onFinish() {
        UiHelper.dismissDialog(dialog);
    }
}
