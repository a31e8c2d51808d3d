/*
 * Completes a login request started by ViewUtils.runAfterLogin. On success it runs the pending
 * action; otherwise it may show a login-failed toast.
 */
package unnamed;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 登录接口请求回调
 */
final class LoginRequestCallback extends JsonCallbackAdapter {
    final Runnable action;

    LoginRequestCallback(LoginInfo accountInfo, Runnable runnable) {
        super(accountInfo);
        action = runnable;
    }

    @Override
    public final void onResult(boolean z, JSONObject headContext) {
        if (z) {
            action.run();
            return;
        }
        if (headContext == null) {
            ToastUtil.showToast(R.string.account_login_failed);
        } else {
            // optInt gives 0 when code is absent, so a failed result with code 0, or with no code
            // at all, shows no toast.
            if (headContext.optInt("code") != 0) {
                ToastUtil.showToast(R.string.account_login_failed);
            }
        }
    }
}
