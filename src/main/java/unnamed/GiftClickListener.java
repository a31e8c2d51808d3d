/*
 * Opens the standalone gift page in the common tab with no parameters and records a gift list
 * button event.
 */
package unnamed;

import android.view.View;

final class GiftClickListener implements View.OnClickListener {
    final SingleGameNavigateHolder owner;

    GiftClickListener(SingleGameNavigateHolder detail) {
        owner = detail;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.switchToTabWithParams("common", -1, "/gift/standaloneGift.html", null);
        StatManager.getInstance().recordEvent("btn_gamegiftlist", "djpd_all");
    }
}
