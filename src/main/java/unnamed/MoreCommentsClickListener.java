/*
 * Handles a tap on the comment count: it opens the game's full comment list and records a
 * "btn_getmore" event under the comment section's label.
 */
package unnamed;

import android.view.View;

final class MoreCommentsClickListener implements View.OnClickListener {
    final GameCommentHolder owner;

    MoreCommentsClickListener(GameCommentHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameCommentHolder.openCommentList(this.owner);
        StatManager.getInstance().recordEvent("btn_getmore", "zq_xq-yxpl", String.valueOf(this.owner.callback.value));
    }
}
