/*
 * Retry click handler for a PostsDetailFragment that shows the loading state and then reloads the
 * page with the arguments 1 and 1.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class PostsDetailRetryListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    public PostsDetailRetryListener(PostsDetailFragment postsDetailFragment) {
        this.fragment = postsDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        // The loading state is set first, so the view changes before the reload starts.
        this.fragment.updateStateView(NGStateView.ViewState.LOADING, null, 0);
        PostsDetailFragment.reloadPage(this.fragment, 1, 1);
    }
}
