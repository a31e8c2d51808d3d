/*
 * Attached as a click listener, it works only on presenter.commentList and keeps no state beyond
 * the presenter reference.
 */
package unnamed;

import android.view.View;

/**
 * Turns auto-load back on before refreshing so more pages can load after a retry.
 */
public final class TopicCommentReloadClickListener implements
		View.OnClickListener {

    final TopicCommentPresenter presenter;

    public TopicCommentReloadClickListener(TopicCommentPresenter presenter) {
        this.presenter = presenter;
	}

	@Override
	public final void onClick(View v) {
        presenter.commentList.setAutoLoad(true);
        presenter.commentList.refresh(true, true);
	}

}
