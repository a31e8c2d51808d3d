/*
 * Carries out the chosen long-press menu action; PostMenuItemListener installs it as the dialog's
 * dismiss listener. Action 0 copies the post text to the clipboard with its HTML and BBCode tags
 * removed. Action 1 reads the menu item list from the view tag and either asks to confirm deleting
 * the post or submits a reply to its author.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import java.util.ArrayList;

import jiuyou.gx.R;

final class PostMenuActionListener implements ActionDialog.DialogItemClickListener {
    final PostMenuItemListener owner;
    final int action;
    final View view;
    PostMenuActionListener(PostMenuItemListener parent, int action, View view) {
        this.owner = parent;
        this.action = action;
        this.view = view;
    }
    @Override
    public final void onItemClick() {
        if (action == 0) {
            // HTML tags are stripped first and BBCode tags second, before the text goes to the
            // clipboard.
            AppUtils.setClipboardText(ForumUtils.removeBbcodeTags(ForumUtils.stripHtmlTags(owner.post.message)), view.getContext());
            ToastUtil.showToastRes(R.string.copy_succeed);
        } else if (action == 1) {
            @SuppressWarnings("unchecked")
            ArrayList<ActionMenuItem> items = (ArrayList<ActionMenuItem>) view.getTag();
            // For index 1 the item type decides what happens: type 1 is the delete entry of the
            // user's own post, and any other type is the reply entry.
            if (items.get(action).type == 1) {
                PostsDetailFragment.showDeleteConfirm(owner.owner.fragment, owner.position, owner.gameId);
            } else {
                // As in PostItemClickListener, the reply is submitted only when canComment returns
                // false.
                if (!(PostsDetailFragment.canComment(owner.owner.fragment))) {
                    PostsDetailFragment.submitReply(owner.owner.fragment,
                            PostsDetailFragment.getThreadInfo(owner.owner.fragment).thread.tid,
                            owner.post.pid,
                            owner.post.author,
                            owner.post.authorName,
                            0, 0);
                }
            }
        }
    }
}
