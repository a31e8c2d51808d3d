/*
 * Carries out a post menu choice after PostMenuClickHandler has deferred it here. Position 0
 * copies the post message to the clipboard, with HTML and then BBCode stripped. Position 1 shows
 * the delete confirmation when the view's tagged menu item has type 1. Otherwise it calls
 * submitReply for the post if canComment reports false.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

import jiuyou.gx.R;

final class PostMenuActionRunner implements ActionDialog.DialogItemClickListener {
    final PostMenuClickHandler owner;
    final int position;
    final View view;

    PostMenuActionRunner(PostMenuClickHandler owner, int position, View view) {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        if (position == 0) {
            String text = ForumUtils.removeBbcodeTags(ForumUtils.stripHtmlTags(owner.post.message));

            AppUtils.setClipboardText(text, view.getContext());
            ToastUtil.showToast(R.string.copy_succeed);
        } else if (position == 1) {
            // The view's tag must be an ArrayList of ActionMenuItem with at least two entries,
            // since index 1 is read.
            if (((ActionMenuItem) ((ArrayList) view.getTag()).get(position)).type == 1) {
                PostsDetailFragment.showDeleteConfirm(owner.owner.fragment, owner.menuItem.limit, owner.position);
            } else if (!PostsDetailFragment.canComment(owner.owner.fragment)) {
                Post post = owner.post;
                RecordHolder cm = owner.menuItem;
                PostsDetailFragment.submitReply(owner.owner.fragment, PostsDetailFragment.getThreadInfo(owner.owner.fragment).thread.tid, post.pid, cm.offset, cm.label, 0, 0);
            }
        }
    }
}
