/*
 * Runs on the fragment's content view after a size-change event and updates the login UI from the
 * event's state and code.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

final class UserCenterUpdateRunnable implements Runnable {

    final UserCenterLayoutListener parent;
    final int state;
    final int code;

    UserCenterUpdateRunnable(UserCenterLayoutListener parent, int state, int code) {
        this.parent = parent;
        this.state = state;
        this.code = code;
    }

    @Override
    public final void run() {
        // State 1 only rechecks the login state; any other state refreshes the login view with the
        // current session validity.
        if (state == 1) {
            parent.fragment.checkLoginState();
        } else {
            // 如果当前是登录状态
            if (AccountState.getInstance().getAccountInfo().isSessionValid()) {
                // State -1 with a valid session shows the login failure message for the code and
                // marks background login as done; an invalid session gets no toast.
                if (state == -1) {
                    // 提示错误
                    ForegroundLoginHandler.getInstance();
                    ToastUtil.showToast(ForegroundLoginHandler.getLoginFailMessage(code));

                    UserCenterFragment.markBackgroundLoginDone(parent.fragment);
                }
            }
            UserCenterFragment.refreshLoginView(parent.fragment,
                    AccountState.getInstance().getAccountInfo().isSessionValid(), state);
        }
    }

}
