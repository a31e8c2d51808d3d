/*
 * Retry handler for a TopicDetailFragment: a click turns auto-load on in the fragment's
 * listPresenter and then refreshes it with both flags true. It keeps no state beyond the fragment.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * A retry turns auto-load back on before it refreshes, so later pages load again.
 */
public final class TopicDetailReloadClickListener implements View.OnClickListener {
    final TopicDetailFragment fragment;

    public TopicDetailReloadClickListener(TopicDetailFragment topicDetailFragment) {
        fragment = topicDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listPresenter.setAutoLoad(true);
        fragment.listPresenter.refresh(true, true);
    }
}
