/*
 * Click listener built with a board holder, an item and a type. On click it passes the item and
 * type to the holder's listener when that listener is a BoardItemListener, and otherwise does
 * nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;

/**
 * A board cell: hands the cell's item to the board listener.
 */
public final class BoardViewClickListener implements View.OnClickListener {
    final BoardBaseHolder holder;
    final Object data;
    final int type;

    public BoardViewClickListener(BoardBaseHolder holder, Object data, int type) {
        this.holder = holder;
        this.data = data;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one set after construction still gets the click;
        // null fails the instanceof check.
        if (holder.getListener() instanceof BoardBaseHolder.BoardItemListener) {
            ((BoardBaseHolder.BoardItemListener) holder.getListener()).onItemClick(data, type);
        }
    }
}
