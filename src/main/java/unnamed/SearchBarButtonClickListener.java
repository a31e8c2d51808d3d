/*
 * Holds the search bar and, on click, reaches through its presenter field; the view itself does no
 * search work.
 */
package unnamed;

import android.view.View;

/**
 * Search button; submits the same way as the Enter key.
 */
final class SearchBarButtonClickListener implements View.OnClickListener {
    final SearchBarViewImpl searchBar;

    SearchBarButtonClickListener(SearchBarViewImpl searchBarViewImpl) {
        this.searchBar = searchBarViewImpl;
    }

    @Override
    public void onClick(View v) {
        searchBar.presenter.submitSearch();
    }

}
