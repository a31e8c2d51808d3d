/*
 * Forwards a follow tap from a board cell. The listener is read from the holder at click time, and
 * only a BoardItemListener receives onFollowClick, with the data and type given at construction.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;

/**
 * Follow button of a board cell: hands the cell's item to the board listener.
 */
public final class ButtonClickListener implements View.OnClickListener {
    final BoardBaseHolder holder;
    final Button button;
    final Object data;
    final int type;

    public ButtonClickListener(BoardBaseHolder holder, Button button, Object data, int type) {
        this.holder = holder;
        this.button = button;
        this.data = data;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // Any other listener type, or none, makes the tap do nothing.
        if (holder.getListener() instanceof BoardBaseHolder.BoardItemListener) {
            ((BoardBaseHolder.BoardItemListener) holder.getListener()).onFollowClick(data, type);
        }
    }
}
