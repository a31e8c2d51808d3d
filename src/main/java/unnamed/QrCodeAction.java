/*
 * After login, opens QrCodeFragment from the user center, passing the current user's ucid under
 * the key "ucid".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.sns.user.info.QrCodeFragment;

/**
 * 打开二维码页面
 * 
 */
public final class QrCodeAction implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    public QrCodeAction(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoggedIn() {
        Bundle bundle = new Bundle();
        AccountManager.getInstance();
        // The ucid comes from the static UserSession.getUcid.
        bundle.putLong("ucid", UserSession.getUcid());
        fragment.startFragment(QrCodeFragment.class, bundle);
    }
}
