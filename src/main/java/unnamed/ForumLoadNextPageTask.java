/*
 * Runnable posted by the pull-refresh click handler. It loads the next page of threads for the
 * forum's current type only when page info exists and the current page is below the total, so on
 * the last page it loads nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.view.NativeForum;

final class ForumLoadNextPageTask implements Runnable {

    final ForumPullRefreshClickListener owner;

    ForumLoadNextPageTask(ForumPullRefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.forum.pageInfo != null && owner.forum.pageInfo.currPage < owner.forum.pageInfo.totalPage) {
            owner.forum.loadThreads(owner.forum.typeId, owner.forum.typeType, owner.forum.gameId, owner.forum.forumId, owner.forum.pageInfo.nextPage, true);
        }
    }
}
