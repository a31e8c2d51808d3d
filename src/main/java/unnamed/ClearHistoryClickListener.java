/*
 * Click handler for the clear-all history control; on each tap it records one statistics event
 * made of a button tag and a page tag.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

/**
 * 清除历史记录监听器
 */
public final class ClearHistoryClickListener implements View.OnClickListener {

    final SearchSuggestionFragment fragment;

    public ClearHistoryClickListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The same two fixed tags are sent on every tap, whatever view was clicked.
        StatManager.getInstance().recordEvent("btn_deleteall", "ss_ls");
    }
}
