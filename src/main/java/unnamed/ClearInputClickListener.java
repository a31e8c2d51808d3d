/*
 * Click handler for the clear button: it empties the search box by routing an empty keyword
 * through the bar's presenter to its view, which also moves the cursor to 0.
 */
package unnamed;

import android.view.View;

/**
 * 清除搜索输入框
 */
final class ClearInputClickListener implements View.OnClickListener {
    final SearchBarViewImpl searchBar;

    ClearInputClickListener(SearchBarViewImpl searchBarViewImpl) {
        this.searchBar = searchBarViewImpl;
    }

    @Override
    public void onClick(View v) {
        searchBar.presenter.view.setKeyword("");
    }
}
