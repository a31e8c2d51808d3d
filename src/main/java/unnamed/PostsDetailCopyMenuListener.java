/*
 * Item handler for the post long-press menu built by PostsDetailLongClickListener: position 0
 * copies the post text, position 1 adds or removes the favorite, and the dialog closes after any
 * item.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import jiuyou.gx.R;

final class PostsDetailCopyMenuListener implements DirectoryAdapterCallback {
    final PostsDetailLongClickListener outer;
    final StringBuffer buffer;

    PostsDetailCopyMenuListener(PostsDetailLongClickListener longClickListener, StringBuffer stringBuffer) {
        this.outer = longClickListener;
        this.buffer = stringBuffer;
    }

    @Override
    public final void onItemClick(ActionDialog actionDialog, Object item, View view, int position) {
        if (position == 0) {
            // HTML tags are stripped first, then BBCode tags, before the text goes to the
            // clipboard.
            AppUtils.setClipboardText(ForumUtils.removeBbcodeTags(ForumUtils.stripHtmlTags(this.buffer.toString())), view.getContext());
            ToastUtil.show(R.string.copy_succeed);
        } else if (position == 1) {
            // The menu list is read back from the view's tag; type 0 on the second item means add,
            // matching how PostsDetailLongClickListener builds the list, and type 1 means remove.
            if (((ActionMenuItem) ((ArrayList) view.getTag()).get(position)).type == 0) {
                this.outer.fragment.addFavorite();
            } else {
                this.outer.fragment.removeFavorite();
            }
        }
        // Reached for every position, including ones beyond 1, so the dialog closes regardless.
        actionDialog.dismiss();
    }
}
