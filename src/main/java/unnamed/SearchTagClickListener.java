/*
 * Click handler for a search tag item: it reads the text shown in the item's tv_tag TextView and
 * passes it to the item's listener, cast to SelectionCallback. Nothing happens when the item has
 * no listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamesearch.viewholder.SearchTagItemView;

import jiuyou.gx.R;

public final class SearchTagClickListener implements View.OnClickListener {

    final SearchTagItemView tagView;

    public SearchTagClickListener(SearchTagItemView searchTagItemView) {
        tagView = searchTagItemView;
    }

    @Override
    public final void onClick(View view) {
        SelectionCallback itemClickCallback = (SelectionCallback) tagView.getListener();
        if (itemClickCallback != null) {
            itemClickCallback.accept(((TextView) tagView.getHelper().getView(R.id.tv_tag)).getText().toString());
        }
    }
}
