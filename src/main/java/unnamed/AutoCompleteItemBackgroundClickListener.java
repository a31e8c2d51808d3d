/*
 * Captures a row view, its model and a position at bind time, then forwards each click, with the
 * item at that position, to the row view's listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.viewholder.AutoCompleteItemView;
import cn.brivovia.library.component.adapter.model.ListDataModel;

/**
 * Click handler for a word row's add background, with the same behaviour as
 * AutoCompleteItemAddClickListener.
 */
public final class AutoCompleteItemBackgroundClickListener implements View.OnClickListener {
    final AutoCompleteItemView itemView;
    final ListDataModel model;
    final int position;

    public AutoCompleteItemBackgroundClickListener(AutoCompleteItemView autoCompleteItemView, ListDataModel listDataModel, int i) {
        itemView = autoCompleteItemView;
        model = listDataModel;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // The listener is looked up on every click, so one set after binding is still used; a
        // listener of another type fails the cast, and null does nothing.
        ItemClickListener listener = (ItemClickListener) itemView.getListener();
        if (listener != null) {
            // The item is read from the model at click time, using the position stored when the
            // row was bound.
            listener.onItemClick(view, model.getItem(position), position);
        }
    }
}
