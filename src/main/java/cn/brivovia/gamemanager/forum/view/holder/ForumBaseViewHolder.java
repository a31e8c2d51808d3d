/*
 * The base class for forum list item holders bound to a ThemeListModel: it keeps the item view's
 * Context for subclasses and sends clicks on the whole item to a ForumViewHolderClickListener that
 * wraps the holder.
 */
package cn.brivovia.gamemanager.forum.view.holder;

import android.content.Context;
import android.view.View;

import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;

import unnamed.ForumViewHolderClickListener;
import unnamed.ThemeListModel;

public abstract class ForumBaseViewHolder extends
        ItemViewHolder<ThemeListModel> {

    protected Context context;

    public ForumBaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        itemView.setOnClickListener(new ForumViewHolderClickListener(this));
    }

    public abstract void onItemClick();

}
