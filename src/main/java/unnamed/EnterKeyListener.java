/*
 * Key listener on the search box that asks the bar's presenter to submit the search when the Enter
 * key goes down.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final SearchBarViewImpl searchBar;

    EnterKeyListener(SearchBarViewImpl searchBarViewImpl) {
        this.searchBar = searchBarViewImpl;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is checked, so one Enter press submits once and not again on key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    searchBar.presenter.submitSearch();
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still gets its default key
        // handling.
        return false;
    }

}
