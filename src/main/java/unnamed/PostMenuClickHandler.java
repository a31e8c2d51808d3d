package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;

/**
 * 点评菜单
 */
final class PostMenuClickHandler implements DirectoryAdapterCallback {
    final PostsDetailCommentLongClickListener owner;
    final Post post;
    final RecordHolder menuItem;
    final int position;

    PostMenuClickHandler(PostsDetailCommentLongClickListener owner, Post post,
                         RecordHolder menuItem, int position) {
        this.owner = owner;
        this.post = post;
        this.menuItem = menuItem;
        this.position = position;
    }

    @Override
    public final void onItemClick(ActionDialog dialog, Object item, View view, int position) {
        // Nothing runs on this click; the actual action is deferred to the runner, which fires
        // when the dialog closes after the item click.
        dialog.dismissListener =
                new PostMenuActionRunner(this, position, view);
    }
}
