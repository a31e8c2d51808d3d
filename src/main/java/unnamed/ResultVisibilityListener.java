/*
 * Reacts to the result area being shown or hidden: when shown it opens the suggestions container
 * and hides history, popular words and the web page; otherwise it brings history and popular words
 * back. In both cases the divider line is then recomputed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

import jiuyou.gx.R;

public final class ResultVisibilityListener implements VisibilityListener {

    final SearchSuggestionFragment fragment;

    public ResultVisibilityListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            fragment.findViewSafe(R.id.suggestions_container).setVisibility(View.VISIBLE);

            fragment.historyView.setVisible(View.GONE);
            fragment.popularView.setVisible(View.GONE);

            fragment.webViewContainer.setWebViewVisibility(View.GONE);
        } else {
            fragment.historyView.setVisible(View.VISIBLE);
            fragment.popularView.setVisible(View.VISIBLE);
        }

        // isShown also checks the view's ancestors, so this runs after the changes above; the
        // divider shows only when history and popular panels are both on screen.
        fragment.findViewSafe(R.id.search_divide_line).setVisibility(
                fragment.historyView.rootView.isShown() && fragment.popularView.rootView.isShown() ? View.VISIBLE : View.GONE);

    }
}
