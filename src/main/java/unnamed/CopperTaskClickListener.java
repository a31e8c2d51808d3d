/*
 * Login callback that opens the pending copper-task URL stored on the user center and records a
 * click event with the user's ucid.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

/**
 * 打开铜币任务链接并记录统计
 * 
 */
public final class CopperTaskClickListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    public CopperTaskClickListener(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoggedIn() {
        // A null or empty pending URL skips both the open and the event.
        if (!TextUtils.isEmpty(UserCenterFragment.getPendingUrl(fragment))) {
            UserCenterFragment.openUrl(UserCenterFragment.getPendingUrl(fragment));
            StatManager.getInstance()
                    .recordEventFull("btn_coppertask", "wdyx_tb",
                            String.valueOf(AccountState.getInstance().getAccountInfo().getUcid()), "");
        }
    }
}
