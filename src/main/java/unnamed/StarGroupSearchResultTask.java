/*
 * Captures one group search result and, when run, asks the star group list fragment to check
 * whether the user has joined that group.
 */
package unnamed;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupSearchResultTask implements Runnable {
    final SearchGroupInfo groupInfo;

    final StarGroupListFragment fragment;

    public StarGroupSearchResultTask(StarGroupListFragment starGroupListFragment, SearchGroupInfo searchGroupInfo) {
        this.fragment = starGroupListFragment;
        // The result is kept until run, so the check uses this exact object, not whatever the list
        // holds later.
        this.groupInfo = searchGroupInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StarGroupListFragment.checkGroupJoinState(this.fragment, this.groupInfo);
    }
}
