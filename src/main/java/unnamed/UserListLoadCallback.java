/*
 * Page loader for a user list fragment. A refresh always requests page 1, and a plain load asks
 * the fragment for its next page number. Both pass the loader's page state to the fragment's
 * loadPage.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.relationship.AbstractUserListFragment;

import java.util.List;

public final class UserListLoadCallback extends AbstractPagedLoader<List<BaseUserInfo>, Bundle> {

    final AbstractUserListFragment listFragment;

    public UserListLoadCallback(AbstractUserListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final void loadWithRefresh(PagedLoadCallback<List<BaseUserInfo>, Bundle> callback, boolean shouldRefresh) {
        this.listFragment.loadPage(1, callback, getPageState());
    }

    @Override
    public final void load(PagedLoadCallback<List<BaseUserInfo>, Bundle> callback) {
        this.listFragment.loadPage(AbstractUserListFragment.getNextPage(this.listFragment), callback, getPageState());
    }
}
