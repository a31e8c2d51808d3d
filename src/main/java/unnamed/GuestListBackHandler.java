/*
 * Forwards the header bar's back button to the guest list fragment, so pressing it behaves the
 * same as the system back key.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

public final class GuestListBackHandler extends BaseBackListener {
    final GuestListFragment fragment;

    public GuestListBackHandler(GuestListFragment guestListFragment) {
        fragment = guestListFragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
