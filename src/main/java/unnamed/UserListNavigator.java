package unnamed;

import cn.brivovia.im.biz.relationship.AbstractUserListFragment;

/**
 * Scroll-to-top jumps straight to the first row with no animation; back is passed to the fragment.
 */
public final class UserListNavigator extends BackListener {
    final AbstractUserListFragment listFragment;

    public UserListNavigator(AbstractUserListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void onScrollTop() {
        this.listFragment.getUserListView().setSelection(0);
    }

    @Override
    public final void onBack() {
        this.listFragment.onBackPressed();
    }
}
