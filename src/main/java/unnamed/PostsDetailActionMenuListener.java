/*
 * Dialog click handler for a PostsDetailFragment that, on click, installs a
 * PostsDetailDeleteListener for the clicked view as the dialog's dismiss listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailActionMenuListener implements DialogClickListener {
    final PostsDetailFragment fragment;
    /**
     * page is only reported as a stat value, and type is used as the post index when deleting.
     */
    final int page;
    final int type;

    /**
     * The constructor takes type before page.
     */
    public PostsDetailActionMenuListener(PostsDetailFragment postsDetailFragment, int type, int page) {
        this.fragment = postsDetailFragment;
        this.type = type;
        this.page = page;
    }

    @Override
    public final void onClick(ActionDialog actionDialog, View view) {
        actionDialog.dismissListener = new PostsDetailDeleteListener(this, view);
    }
}
