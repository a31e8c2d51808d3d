/*
 * Holds the user center fragment so that, after a successful login result, requestCheckIn can be
 * called on it; the JSON object is not read.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

import org.json.JSONObject;

/**
 * Login started from the sign-in button: once the login succeeds the check-in runs; a failed login
 * does nothing.
 */
public final class SignInLoginCallback extends JsonCallbackAdapter {
    final UserCenterFragment fragment;

    public SignInLoginCallback(UserCenterFragment fragment, LoginInfo loginInfo) {
        super(loginInfo);
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean succeed, JSONObject jsonObject) {
        if (succeed) {
            UserCenterFragment.requestCheckIn(this.fragment);
        }
    }
}
