/*
 * Handles one autocomplete result for a keyword on behalf of a SearchSuggestionLoader. A returned
 * first game is wrapped with stats, follow state and download records, stored in the loader's
 * downloadItems map and shown as the only top suggestion; with no first game the top suggestions
 * are cleared. Suggested words replace the model's autocomplete words only when non-empty, and the
 * panel's visibility follows that word count. Errors are only logged.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamesearch.model.pojo.SearchAutoCompleteData;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class AutoCompleteCallback implements LoadCallback {
    final SearchSuggestionLoader presenter;
    final String keyword;

    AutoCompleteCallback(SearchSuggestionLoader presenter, String keyword) {
        this.presenter = presenter;
        this.keyword = keyword;
    }

    @Override
    public final void onSuccess(Object result) {
        SearchAutoCompleteData searchAutoCompleteData = (SearchAutoCompleteData) result;
        Logger.debug("WeakReferenceHandler#handleMessage  onCompleted data is: %s", searchAutoCompleteData == null ? "null" : "not null");

        // A null result changes nothing, leaving earlier suggestions and visibility as they were.
        if (searchAutoCompleteData != null) {
            if (searchAutoCompleteData.firstGame != null) {
                List<DownLoadItemDataWrapper> firstGames = new ArrayList<>(1);
                DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(searchAutoCompleteData.firstGame, Stat.create(searchAutoCompleteData.firstGame, "ad_show", "ss_lx"));
                AdManager.attachFollowState(wrapper);
                // A fresh map on each result, so it holds only this first game, keyed by its
                // joined game id and package name.
                this.presenter.downloadItems = new HashMap<>();
                this.presenter.downloadItems.put(AppUtils.joinIdAndName(searchAutoCompleteData.firstGame.getGameId(), searchAutoCompleteData.firstGame.getPackageName()), wrapper);

                firstGames.add(wrapper);
                AdManager.attachDownloadRecords(firstGames);
                this.presenter.suggestionAdapter.showSuggestions(firstGames, this.keyword);
            } else {
                this.presenter.suggestionAdapter.clearSuggestions();
            }
            // A missing or empty word list keeps the previous words, so the count below may still
            // come from an earlier keyword.
            if (searchAutoCompleteData.words != null && searchAutoCompleteData.words.size() > 0) {
                this.presenter.model.getAutoCompleteWords().setDataList(searchAutoCompleteData.words);
            }
            // Visibility depends only on the word count: a first game with zero words still leaves
            // the panel gone.
            this.presenter.suggestionAdapter.setSuggestionVisibility(this.presenter.model.getAutoCompleteWords().getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onError(int statusCode, String msg) {
        Logger.debug("WeakReferenceHandler#handleMessage  onFailed statusCode is: %d, errorMsg is : %s", Integer.valueOf(statusCode), msg);
    }
}
