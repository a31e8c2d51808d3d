package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;

public final class CommentListCallback extends BaseBackListener {
    final CommentListPage page;

    public CommentListCallback(CommentListPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onBack() {
        this.page.onBackPressed();
    }

    @Override
    public final void onShare() {
        ShareHelper.getInstance().share(page.getActivity(), CommentListPage.getToolBar(page), page.getPageParams(), page.getShareItems());
    }

    @Override
    public final void onRetry() {
        // Retry is ignored until the page is ready.
        if (page.isReady()) {
            page.refresh();
        }
    }
}
