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
        ShareHelper.getInstance().share(page.getActivity(), CommentListPage.getToolBar(page), page.getPageParams(), page.getShareItems());
    }

    @Override
    public final void onTitleClick() {
        // Retry is ignored until the page is ready.
        if (page.isReady()) {
            page.refresh();
        }
    }
}
