/*
 * Item click handler for the autocomplete list, which holds two kinds of rows. A game row, a
 * download wrapper, opens that game's detail page with the typed keyword and logs five statistics
 * records. A text suggestion opens the detail page for its game id under the suggestion's name,
 * saves the name to history and logs two records. Items of any other type are ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.model.pojo.AutoCompleteWord;
import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Suggestion Item Click Listener
 */
public final class SuggestionItemClickListener implements ItemClickListener {

    final SearchSuggestionFragment fragment;

    public SuggestionItemClickListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        // One-based position, used only by the text-suggestion branch; for example, row 0 is
        // reported as 1.
        int pos = position + 1;
        if (item instanceof DownLoadItemDataWrapper) {
            // 打开游戏详情页
            final int gameId = ((DownLoadItemDataWrapper) item).getGameId();
            final String key = fragment.searchParams.keyword;

            // The typed keyword is passed on here, not the game's name.
            SearchSuggestionFragment.openGameDetailPage(fragment, gameId, key);

            StatManager.getInstance().recordEventFull("btn_searchclick", "lx_detail", key, String.valueOf(gameId));
            StatManager.getInstance().recordEvent("btn_search", "ss_lxc", key);
            StatManager.getInstance().recordEventFull("detail_game", "ss_lx", String.valueOf(gameId), key);

            // The game-row records send a fixed rank of "1" whatever the position.
            StatReporter.reportBusinessLog("searchresult", "detail", String.valueOf(gameId), key, "1");
            StatReporter.reportBusinessLog("searchassociation", "lx", String.valueOf(gameId), key, "1");

        } else if (item instanceof AutoCompleteWord) {
            // A text suggestion opens the detail page and also saves the suggestion name to the
            // search history.
            final AutoCompleteWord suggestion = (AutoCompleteWord) item;
            // This branch uses the suggestion's own name as the keyword, both for the page and the
            // history entry.
            SearchSuggestionFragment.openGameDetailPage(fragment, suggestion.gameId, suggestion.name);

            fragment.historyView.presenter.saveKeyword(suggestion.name);

            StatManager.getInstance().recordEvent("btn_search", "ss_lxc", fragment.searchParams.keyword);

            StatReporter.reportBusinessLog("searchassociation", "lx", "" + suggestion.gameId, suggestion.name, String.valueOf(pos));
        }
    }
}
