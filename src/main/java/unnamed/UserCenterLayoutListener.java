/*
 * Forwards size-change events to UserCenterUpdateRunnable, posted on the fragment's content view
 * so the work runs later on that view's thread; without a content view the event is dropped.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;

public final class UserCenterLayoutListener implements OnSizeChangeListener {

    final UserCenterFragment fragment;

    public UserCenterLayoutListener(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSizeChanged(int state, int code) {
        if (fragment.contentView != null) {
            fragment.contentView.post(new UserCenterUpdateRunnable(this, state, code));
        }
    }

}
