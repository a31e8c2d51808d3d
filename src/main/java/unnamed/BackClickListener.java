/*
 * Click handler that forwards each tap on its view to the owning suggestion fragment's back
 * handling; the clicked view itself is not read.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

public final class BackClickListener implements View.OnClickListener {

    final SearchSuggestionFragment fragment;

    public BackClickListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
