package unnamed;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    /**
     * Dismisses the popup on any click, whichever view was clicked.
     */
    final PageConfigMenuPopup presenter;

    ViewClickListener(PageConfigMenuPopup moreMenuPopup2) {
        this.presenter = moreMenuPopup2;
    }

    @Override
    public void onClick(View view) {
        this.presenter.dismissSafely();
    }
}
