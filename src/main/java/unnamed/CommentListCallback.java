/*
 * Handles the toolbar actions of a comment list page. Back goes to the page's back handling, and
 * share opens the share panel anchored to the page's sub toolbar with its params and share items.
 * A title tap reloads the page only when refreshEmptyLayout returns true.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;

public final class CommentListCallback extends BaseBackListener {
    final CommentListPage page;

    public CommentListCallback(CommentListPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        this.page.onBackPressed();
    }

    @Override
    public final void onShareClick() {
        ShareHelper.getInstance().show(page.getActivity(), page.subToolBar, page.getPageParams(), page.getShareItems());
    }

    @Override
    public final void onTitleClick() {
        // Back to the top only when the page is scrolled away from it.
        if (page.refreshEmptyLayout()) {
            page.reloadPage();
        }
    }
}
