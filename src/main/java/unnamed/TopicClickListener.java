/*
 * Opens the album list page in the common tab with no parameters and records a topic button event.
 */
package unnamed;

import android.view.View;

final class TopicClickListener implements View.OnClickListener {
    final SingleGameNavigateHolder owner;

    TopicClickListener(SingleGameNavigateHolder detail) {
        owner = detail;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.switchToTabWithParams("common", -1, "/album/list.html", null);
        StatManager.getInstance().recordEvent("btn_topic", "djpd_all");
    }
}
