package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.viewholder.AutoCompleteItemView;
import cn.brivovia.library.component.adapter.model.ListDataModel;

/**
 * Despite its name this is a plain click listener, with the same behaviour as
 * AutoCompleteItemAddClickListener.
 */
public final class SuggestionItemLongClickListener implements View.OnClickListener {
    final AutoCompleteItemView itemView;
    final ListDataModel model;
    final int position;

    public SuggestionItemLongClickListener(AutoCompleteItemView autoCompleteItemView, ListDataModel listDataModel, int i) {
        itemView = autoCompleteItemView;
        model = listDataModel;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        ItemClickListener listener = (ItemClickListener) itemView.getListener();
        if (listener != null) {
            // The item is read from the model at click time, using the position stored when the
            // row was bound.
            listener.onItemClick(view, model.getItem(position), position);
        }
    }
}
