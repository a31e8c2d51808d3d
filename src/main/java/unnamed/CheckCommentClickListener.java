/*
 * Attached to every comment row: a tap opens the game's full comment list and records a
 * "btn_checkcomment" event with the holder's callback value.
 */
package unnamed;

import android.view.View;

final class CheckCommentClickListener implements View.OnClickListener {
    final GameCommentHolder owner;

    CheckCommentClickListener(GameCommentHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GameCommentHolder.openCommentList(this.owner);
        StatManager.getInstance().recordEvent("btn_checkcomment", "zq_xq-yxpl", String.valueOf(this.owner.callback.value));
    }
}
