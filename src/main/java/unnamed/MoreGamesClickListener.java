/*
 * Opens /collection/worth.html in the common tab when the holder's own click target is tapped, and
 * logs business label "1"; list items use position + 2.
 */
package unnamed;

import android.view.View;

final class MoreGamesClickListener implements View.OnClickListener {
    final IndexGameListHolder owner;

    MoreGamesClickListener(IndexGameListHolder detail) {
        owner = detail;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.switchToTabWithParams("common", -1, "/collection/worth.html", null);
        StatReporter.reportBusinessLog("consolegame", "mrbw", null, null, "1");
    }
}
