/*
 * Handles the long-press menu for one comment inside a post. Item 0 finds the comment whose cid
 * equals menuItem.total, strips HTML and then BBCode from its message, and copies the text to the
 * clipboard. Item 1, when canComment reports false, calls submitReply with the thread id, the post
 * id and the menu item's offset, label and total. The dialog is dismissed after every item.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 点评列表中的点评的长按回调
 */
final class CommentMenuClickHandler implements DirectoryAdapterCallback {
    final PostsDetailCommentLongClickListener owner;
    final Post post;
    final RecordHolder menuItem;

    CommentMenuClickHandler(PostsDetailCommentLongClickListener owner, Post post,
                            RecordHolder menuItem) {
        this.owner = owner;
        this.post = post;
        this.menuItem = menuItem;
    }

    @Override
    public final void onItemClick(
            ActionDialog dialog, Object item, View view, int position) {
        if (position == 0) {
            Post post = this.post;
            ArrayList<Comment> list = post.commentList;
            // A null or empty list, or a total of 0, skips the search, so nothing is copied and no
            // toast appears.
            if (list != null && list.size() > 0 &&
                    menuItem.total != 0) {
                List<Comment> comments = post.commentList;
                for (int i = 0; i < comments.size(); ++i) {
                    if (comments.get(i).cid == menuItem.total) {
                        // HTML tags are stripped before BBCode tags are removed.
                        String text = ForumUtils.removeBbcodeTags(ForumUtils.stripHtmlTags(comments.get(i).message));

                        AppUtils.setClipboardText(text, view.getContext());

                        ToastUtil.showToast(R.string.copy_succeed);
                        // The loop stops at the first match, so if cids repeat, only the earliest
                        // comment is copied.
                        break;
                    }
                }
            }
        } else if (position == 1 && !PostsDetailFragment.canComment(owner.fragment)) {
            int tid = PostsDetailFragment.getThreadInfo(owner.fragment).thread.tid;
            Post post = this.post;
            int pid = post.pid;
            RecordHolder cmi = menuItem;
            PostsDetailFragment.submitReply(owner.fragment, tid, pid, cmi.offset, cmi.label, cmi.total, 0);
        }
        dialog.dismiss();
    }
}
