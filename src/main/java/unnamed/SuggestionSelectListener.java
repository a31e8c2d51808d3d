/*
 * Result callback that forwards the follow data string it receives to the fragment's follow-state
 * dispatch; its type fits the loader's followCallback.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

public final class SuggestionSelectListener implements ResultListener<String> {

    final SearchSuggestionFragment fragment;

    public SuggestionSelectListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        fragment.dispatchFollowStateChange(result);
    }
}
