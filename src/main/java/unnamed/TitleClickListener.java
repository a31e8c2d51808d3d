/*
 * Passes a click on a board title to the holder's listener, together with the board type captured
 * when the listener was built.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;

/**
 * A board's title: opens the whole board through the board listener.
 */
public final class TitleClickListener implements View.OnClickListener {
    final BoardBaseHolder holder;
    final int type;

    public TitleClickListener(BoardBaseHolder holder, int type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // Listeners of any other type are ignored, so a click does nothing unless the holder's
        // listener is a BoardItemListener.
        if (holder.getListener() instanceof BoardBaseHolder.BoardItemListener) {
            ((BoardBaseHolder.BoardItemListener) holder.getListener()).onTitleClick(type);
        }
    }
}
