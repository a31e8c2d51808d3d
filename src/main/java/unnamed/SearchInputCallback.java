/*
 * Search bar listener for the suggestion fragment. Emptying the box returns the page to its
 * suggestion state. A submit hides suggestions, fills in the recommended ad word when nothing was
 * typed, logs the search, saves the box text to history and reloads the web results.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.game.gamesearch.suggestion.SearchSuggestionFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

/**
 * Search Input Listener
 */
public final class SearchInputCallback implements SearchBarViewImpl.SearchInputListener {

    final SearchSuggestionFragment fragment;

    public SearchInputCallback(SearchSuggestionFragment suggestionFragment) {
        this.fragment = suggestionFragment;
    }

    @Override
    public void onTextChanged(CharSequence key) {
        // Only an empty box is handled; typed text is left to the autocomplete listener.
        if (TextUtils.isEmpty(key)) {
            // Puts the state view back to content, then shows suggestions while hiding the web
            // page and autocomplete list.
            fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);

            fragment.findViewSafe(R.id.suggestions_container).setVisibility(View.VISIBLE);
            fragment.webViewContainer.setWebViewVisibility(View.GONE);
            fragment.autoCompleteView.setSuggestionVisibility(View.GONE);
        }
    }

    @Override
    public void onSubmit(EditText searchInput) {
        fragment.findViewSafe(R.id.suggestions_container).setVisibility(View.GONE);

        final SearchModel params = fragment.searchParams;
        // An empty submit while an ad word is offered puts the ad's search text into the box and
        // is reported as an ad click.
        if (TextUtils.isEmpty(params.keyword) && params.recommendKeyword != null) {
            // setKeyword runs the text watcher, so the model's keyword becomes the ad text before
            // the history save below reads the box.
            fragment.searchBar.setKeyword(params.searchText);

            // 点击广告热词
            StatReporter.reportJsonEventFull(null, "ad_click", "ss_mrgjc", fragment.searchBar.presenter.model.getRecommendKeyword().adWord, "",
                    String.valueOf(fragment.searchBar.presenter.model.getRecommendKeyword().admId),
                    String.valueOf(fragment.searchBar.presenter.model.getRecommendKeyword().adpId));
        }

        // 直接按回车搜索
        StatManager.getInstance().recordEvent("btn_search", "ss_yxss", fragment.searchParams.keyword);

        // Saves the box's current text, which may be the ad text filled in just above, to the
        // history before the search runs.
        fragment.historyView.presenter.saveKeyword(searchInput.getText().toString());
        // Refresh runs last, once the box text is final and saved.
        fragment.webViewContainer.keywordPresenter.refresh();
    }
}
