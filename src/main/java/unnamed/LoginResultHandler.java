/*
 * Handles the lifecycle of a login request started by LoginWindow.doLogin. onStart opens a loading
 * window, onProgress reacts to the response, and onFinish closes the loading window. On success it
 * records the logged-in state and sends a FloatLoginResult to LoginResultWindow with command 37.
 * On failure it switches to captcha entry, clears a wrong password or shows the server message. It
 * then records the logged-out state and refocuses the account field.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.FloatLoginResult;

final class LoginResultHandler implements TaskListener {
    final LoginWindow loginWindow;

    LoginResultHandler(LoginWindow loginWindow) {
        this.loginWindow = loginWindow;
    }

    @Override
    public void onStart() {
        Bundle loadingArgs = new Bundle();
        loadingArgs.putString("msg", "正在登录...");
        FloatWindowService.showWindow(this.loginWindow.context, FloatWindowService.class, LoadingWindow.class, loadingArgs);
    }

    @Override
    public void onProgress(Object result, Object loginObject) {
        // result and loginObject must be SdkResponse and AccountUserInfo; other types throw
        // ClassCastException.
        SdkResponse loginResult = (SdkResponse) result;
        AccountUserInfo loginInfo = (AccountUserInfo) loginObject;

        // 判断登录结果
        if (loginResult.success) {// 登录成功
            ToastAndAssetUtil.showToast("登录成功",
                    ToastAndAssetUtil.ToastType.tick);

            LoginFacade.disableAutoLogin();
            AccountManager.getInstance();
            // 发送登录成功的消息
            String callbackData = AccountManager.setLoginState(
                    Constants.LoginState.LOGINED,
                    loginInfo.loginSource, false);
            FloatLoginResult floatResult = new FloatLoginResult();
            // Without login options the request code is -1, and the branch below treats the result
            // as coming from the menu.
            int requestCode = loginWindow.loginOptions == null ? -1 : loginWindow.loginOptions.requestCode;
            floatResult.requestCode = requestCode;
            floatResult.loginStatus = Constants.LoginState.LOGINED;
            floatResult.loginCallbackData = callbackData;
            Bundle windowArgs = new Bundle();
            FragmentStack fragmentStack = loginWindow.fragmentStack;
            // A menu login removes LoginWindow directly. Other logins mark the result fromMenu
            // false and leave through a simulated back click, which records the return stat and
            // pops the window; that click happens only when the back button exists.
            if ((loginWindow.loginOptions == null) || loginWindow.loginOptions.fromMenu) {
                windowArgs.putParcelable("float_login_result", floatResult);
                fragmentStack.sendCommand(LoginResultWindow.class, 37, windowArgs);
                fragmentStack.removeWindow(LoginWindow.class);
            } else {
                floatResult.fromMenu = false;
                windowArgs.putParcelable("float_login_result", floatResult);
                fragmentStack.sendCommand(LoginResultWindow.class, 37, windowArgs);
                BaseWindowFragment rootView = loginWindow;
                if (rootView.backButton != null) {
                    rootView.onClick(rootView.backButton);
                }
            }

        } else {// 登录失败
            CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(this.loginWindow.captchaLayout, loginInfo.phone, LoginType.Login);
            // Codes 13 and 12 both switch to captcha entry through AccountSwitchRunnable on the
            // main thread; only the toast differs.
            if (loginResult.code == 13 || loginResult.code == 12) {
                ThreadPools.postToMain(new AccountSwitchRunnable(this, captchaGarnisher, loginInfo));
                if (loginResult.code == 13) {
                    ToastAndAssetUtil.showToast("请输入验证码!", ToastAndAssetUtil.ToastType.sigh);
                } else {
                    ToastAndAssetUtil.showToast("验证码输入错误!", ToastAndAssetUtil.ToastType.sigh);
                }
            } else if (loginResult.code == 101) {
                // 密码错误,清空密码
                this.loginWindow.useCachedPassword = false;
                // useCachedPassword is cleared first, so setPassword writes the empty value into
                // password rather than cachedPassword. The next login then validates typed input.
                this.loginWindow.setPassword("");
                ToastAndAssetUtil.showToast("密码错误，请重新输入", ToastAndAssetUtil.ToastType.sigh);
                // 隐藏验证码区域
                if (this.loginWindow.captchaLayout != null) {
                    // Only when the captcha area is visible does the window return to account and
                    // password entry.
                    if (this.loginWindow.captchaLayout.isShown()) {
                        ThreadPools.postToMain(new ClearPasswordRunnable(this));
                        LoginWindow.switchCaptchaMode(this.loginWindow, false);
                    }
                }

            } else {
                // Any other code shows the response's own msg as the toast.
                ToastAndAssetUtil.showToast(loginResult.msg, ToastAndAssetUtil.ToastType.sigh);
            }

            // 设置登录失败状态
            AccountManager.getInstance();
            // Runs for every failure code, including the captcha cases above, using the
            // loginSource that doLogin set.
            AccountManager.setLoginState(Constants.LoginState.UNLOGINED,
                    loginInfo.loginSource, false);
            // 失败之后，重新聚焦账号输入
            this.loginWindow.delayFocusAccount();
        }
    }

    @Override
    public void onFinish() {
        FloatWindowService.closeWindow(this.loginWindow.context, FloatWindowService.class, LoadingWindow.class);
    }
}
