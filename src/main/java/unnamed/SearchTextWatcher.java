/*
 * Text watcher on the search input. It shows the clear button only while there is text, stores the
 * trimmed text as the model keyword, reports an ad impression when the box becomes empty, and
 * forwards the raw change to every registered input listener.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索文本变化监听器
 */
final class SearchTextWatcher implements TextWatcher {

    final SearchBarViewImpl searchBar;

    SearchTextWatcher(SearchBarViewImpl searchBarViewImpl) {
        searchBar = searchBarViewImpl;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the untrimmed length, so a box holding only spaces still shows the clear button.
        searchBar.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        SearchBarPresenter presenter = searchBar.presenter;
        // Trimmed before storing, so "  ab " is kept as "ab" and input of only spaces counts as
        // empty for submitSearch.
        presenter.model.setKeyword(s.toString().trim());
        if (TextUtils.isEmpty(s)) {
            // Empty text means the ad hint is visible again, so its impression is reported.
            presenter.reportAdShow();
        }

        // 分发给监听器
        for (SearchBarViewImpl.SearchInputListener listener : searchBar.listeners) {
            // Listeners receive the untrimmed text; listeners must already exist, as the list is
            // read directly.
            if (listener != null) {
                listener.onTextChanged(s);
            }
        }
    }
}
