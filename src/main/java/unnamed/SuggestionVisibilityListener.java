/*
 * Visibility callback that, when its source becomes visible, hides the history, popular-word and
 * autocomplete panels; any other visibility value leaves them as they are.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

public final class SuggestionVisibilityListener implements VisibilityListener {

    final SearchSuggestionFragment fragment;

    public SuggestionVisibilityListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            fragment.historyView.setVisible(View.GONE);
            fragment.popularView.setVisible(View.GONE);
            fragment.autoCompleteView.setSuggestionVisibility(View.GONE);
        }
    }
}
