/*
 * Click listener that asks the owning popup to dismiss itself safely whenever the view it is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    final PageConfigMenuPopup presenter;

    ViewClickListener(PageConfigMenuPopup menuPopup) {
        this.presenter = menuPopup;
    }

    @Override
    public void onClick(View view) {
        this.presenter.dismissSafely();
    }
}
