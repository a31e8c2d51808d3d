/*
 * Visibility callback that keeps the history panel hidden while autocomplete or web results are on
 * screen, then shows the divider line only when history and popular panels are both visible. The
 * incoming visibility value is not used; the current on-screen state decides.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;

import jiuyou.gx.R;

public final class SearchDividerListener implements VisibilityListener {

    final SearchSuggestionFragment fragment;

    public SearchDividerListener(SearchSuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // 联想的情况下不显示搜索和热词
        if ((fragment.autoCompleteView != null && fragment.autoCompleteView.rootView.isShown())
                || (fragment.webViewContainer != null && fragment.webViewContainer.isWebViewShown())) {
            // This only hides history; this method never shows it again.
            fragment.historyView.setVisible(View.GONE);
        }

        // Computed after the hide above, so a hidden history panel also hides the divider.
        fragment.findViewSafe(R.id.search_divide_line).setVisibility(
                fragment.historyView.rootView.isShown() && fragment.popularView.rootView.isShown() ? View.VISIBLE : View.GONE);
    }

}
