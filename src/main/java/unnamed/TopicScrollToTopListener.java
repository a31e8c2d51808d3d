/*
 * Click handler that makes the presenter's comment list refresh, passing true for both refresh
 * arguments.
 */
package unnamed;

import android.view.View;

final class TopicScrollToTopListener implements View.OnClickListener {
    final TopicCommentPresenter presenter;

    TopicScrollToTopListener(TopicCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.presenter.commentList.refresh(true, true);
    }
}
