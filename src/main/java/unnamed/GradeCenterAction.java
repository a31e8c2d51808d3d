/*
 * Login callback that opens the grade center and then records a click event carrying the current
 * user's ucid.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * 打开等级中心并记录统计
 */
public final class GradeCenterAction implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    public GradeCenterAction(final UserCenterFragment userCenterFragment) {
        this.fragment = userCenterFragment;
    }

    @Override
    public final void onLoggedIn() {
        UserCenterFragment.openGradeCenter();
        // The event is recorded after the open call, with the ucid converted to a string and an
        // empty last field.
        StatManager.getInstance()
                .recordEventFull("btn_gradecenter", "wdyx_dj",
                        String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), "");
    }
}
