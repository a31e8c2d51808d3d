/*
 * Forwards every click on its view to the holder's onItemClick; the clicked view itself is
 * ignored, so the holder decides what a tap does.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.view.holder.ForumBaseViewHolder;

public final class ForumViewHolderClickListener implements View.OnClickListener {
    final ForumBaseViewHolder holder;

    public ForumViewHolderClickListener(ForumBaseViewHolder forumBaseViewHolder) {
        holder = forumBaseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        holder.onItemClick();
    }
}
