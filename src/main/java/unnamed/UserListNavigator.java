/*
 * Title-bar listener for a user list. Tapping the title scrolls the list back to its first item,
 * and the back button defers to the fragment's onBackPressed.
 */
package unnamed;

import cn.brivovia.im.biz.relationship.AbstractUserListFragment;

public final class UserListNavigator extends BaseBackListener {
    final AbstractUserListFragment listFragment;

    public UserListNavigator(AbstractUserListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void onTitleClick() {
        this.listFragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.listFragment.onBackPressed();
    }
}
