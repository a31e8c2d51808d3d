/*
 * Selection callback for a popular-word item: it fills the search box with the chosen word, hides
 * the suggestions area and keyboard, refreshes the web results, drops any queued autocomplete
 * lookup, saves the word to history and writes two statistics records.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

import jiuyou.gx.R;

public final class HotWordClickListener implements SelectionCallback {

    final SearchSuggestionFragment fragment;

    public HotWordClickListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object item) {
        // The item must be a String; any other type throws ClassCastException here.
        final String key = (String) item;
        fragment.searchBar.setKeyword(key);

        fragment.findViewSafe(R.id.suggestions_container).setVisibility(View.GONE);
        fragment.hideKeyboard();    // 隐藏输入法

        fragment.webViewContainer.keywordPresenter.refresh();
        // Cancelled after setKeyword, because setting the text runs the text listeners, which can
        // queue a delayed autocomplete lookup.
        fragment.autoCompleteView.searchModel.cancelPendingQuery();
        fragment.historyView.presenter.saveKeyword(key);

        StatManager.getInstance().recordEvent("btn_search", "ss_rmss", fragment.searchParams.keyword);
        StatManager.getInstance().recordStatKey("btn_words`ss_rm`" + fragment.searchParams.keyword + "`");
    }
}
