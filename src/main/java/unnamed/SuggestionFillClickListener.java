/*
 * Item click handler for the fill-in control on an autocomplete row: it copies the suggestion name
 * into the search box without searching, places the cursor and logs the tap.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;
import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

public final class SuggestionFillClickListener implements ItemClickListener {

    final SearchSuggestionFragment fragment;

    public SuggestionFillClickListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        final AutoCompleteWord suggestion = (AutoCompleteWord) item;

        // The item must be an AutoCompleteWord; setKeyword also runs the text watcher and
        // listeners.
        fragment.searchBar.setKeyword(suggestion.name);
        int len = suggestion.name.length();
        int prevLen = fragment.searchParams.keyword.length();
        // The cursor goes to the smaller of searchParams.keyword's length, read after setKeyword,
        // and the name's length; lengths 2 and 5 give 2.
        int pos = Math.min(prevLen, len);
        fragment.searchBar.setCursorPosition(pos);

        StatManager.getInstance().recordEvent("btn_add", "ss");

        // The row is reported as position + 2, so the first row (0) is sent as 2.
        StatReporter.reportBusinessLog("searchassociation", "lxan", "" + suggestion.gameId, fragment.searchParams.keyword, "" + (position + 2));
    }
}
