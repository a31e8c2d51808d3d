/*
 * Closes the owning MoreMenuPopup whenever the popup's mask view is clicked.
 */
package unnamed;

import android.view.View;

final class MenuMaskClickListener implements View.OnClickListener {
    final MoreMenuPopup menu;

    MenuMaskClickListener(MoreMenuPopup menuPopup) {
        menu = menuPopup;
    }

    @Override
    public final void onClick(View view) {
        menu.dismiss();
    }
}
