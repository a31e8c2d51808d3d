/*
 * Click listener that captures a row view, its list model and a position. It forwards each click
 * to the view's listener, cast to ItemClickListener, together with the model item at that
 * position.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.viewholder.AutoCompleteItemView;
import cn.brivovia.library.component.adapter.model.ListDataModel;

/**
 * Click handler for one word row, tied to a fixed position in the model.
 */
public final class AutoCompleteItemAddClickListener implements View.OnClickListener {
    final AutoCompleteItemView itemView;
    final ListDataModel model;
    final int position;

    public AutoCompleteItemAddClickListener(AutoCompleteItemView autoCompleteItemView, ListDataModel listDataModel, int i) {
        itemView = autoCompleteItemView;
        model = listDataModel;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // The cast throws ClassCastException if the view holds another listener type; a null
        // listener makes the click do nothing.
        ItemClickListener listener = (ItemClickListener) itemView.getListener();
        if (listener != null) {
            // The item is read at click time, so it reflects the model's current contents at that
            // position.
            listener.onItemClick(view, model.getItem(position), position);
        }
    }
}
