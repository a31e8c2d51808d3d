/*
 * Dialog callback for the long-press menu that holds the post, its list index and the game id. On
 * an item click it only installs a PostMenuActionListener, built from itself, the action and the
 * view, as the dialog's dismiss listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;

final class PostMenuItemListener implements DirectoryAdapterCallback {
    final PostLongClickListener owner;
    final Post post;
    final int position;
    final int gameId;
    PostMenuItemListener(PostLongClickListener parent, Post post, int position, int gameId) {
        owner = parent;
        this.post = post;
        this.position = position;
        this.gameId = gameId;
    }
    @Override
    public final void onItemClick(final ActionDialog dialog, final Object value, final View view, final int action) {
        dialog.dismissListener = new PostMenuActionListener(this, action, view);
    }
}
