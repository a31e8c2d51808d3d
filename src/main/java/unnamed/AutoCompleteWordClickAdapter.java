/*
 * Forwards a click on an autocomplete word row to the owner's firstItemListener, with the item
 * cast to AutoCompleteWord. The listener is read at click time, and with none set the click is
 * dropped.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;

final class AutoCompleteWordClickAdapter implements ItemClickListener {
    final AutoCompletePresenter owner;

    AutoCompleteWordClickAdapter(AutoCompletePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(View view, Object item, int position) {
        AutoCompleteWord autoCompleteWord = (AutoCompleteWord) item;
        if (this.owner.firstItemListener != null) {
            this.owner.firstItemListener.onItemClick(view, autoCompleteWord, position);
        }
    }
}
