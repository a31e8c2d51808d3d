/*
 * Dismiss callback for the post long-press menu; it clears the event_long_click tag on the pressed
 * view, undoing the mark set by PostsDetailLongClickListener.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class PostsDetailMenuDismissListener implements ActionDialog.DialogItemClickListener {
    final PostsDetailLongClickListener outer;
    final View view;

    PostsDetailMenuDismissListener(PostsDetailLongClickListener longClickListener, View view) {
        this.outer = longClickListener;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        this.view.setTag(R.id.event_long_click, Boolean.valueOf(false));
    }
}
