/*
 * Click handler that resets the comment input bar, but only while the soft keyboard is open or the
 * bar's panel is shown. Otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

final class InputDismissClickListener implements View.OnClickListener {
    final CommentListHolder.CommentListViews holder;

    InputDismissClickListener(CommentListHolder.CommentListViews views) {
        this.holder = views;
    }

    @Override
    public final void onClick(View v) {
        if (holder.inputBar.menuBar.inputMethodListener.keyboardOpen || holder.inputBar.isPanelShown()) {
            holder.inputBar.resetInput();
        }

    }
}
