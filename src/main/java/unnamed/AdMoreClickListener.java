/*
 * Opens the album list page in the common tab for the ad grid holder and logs business label "1";
 * ad pictures use position + 2.
 */
package unnamed;

import android.view.View;

final class AdMoreClickListener implements View.OnClickListener {
    final AdPicsHolder owner;

    AdMoreClickListener(AdPicsHolder detail) {
        owner = detail;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.switchToTabWithParams("common", -1, "/album/list.html", null);
        StatReporter.reportBusinessLog("consolegame", "hbhj", null, null, "1");
    }
}
