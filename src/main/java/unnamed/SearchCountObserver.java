/*
 * Observer that, on any update, shows the loader's suggestion list when its model holds at least
 * one autocomplete word and hides it otherwise.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.component.mvc.core.Observable;
import cn.brivovia.library.component.mvc.core.Observer;

public final class SearchCountObserver implements Observer {

    final SearchSuggestionLoader owner;

    public SearchCountObserver(SearchSuggestionLoader owner) {
        this.owner = owner;
    }

    @Override
    public <T> void update(Observable observable, T data, Object... args) {
        // Skipped while no suggestion view is attached; the observable and data arguments are not
        // consulted.
        if (owner.suggestionAdapter != null) {
            owner.suggestionAdapter.setSuggestionVisibility(owner.model.getAutoCompleteWords().getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
