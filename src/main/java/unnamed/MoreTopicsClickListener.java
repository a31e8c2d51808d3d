/*
 * On click, opens the common page at /newgame/brokeList.html, then records the click both as a
 * StatManager event and as an "index" business log event.
 */
package unnamed;

import android.view.View;

final class MoreTopicsClickListener implements android.view.View.OnClickListener {

    final TopicListHolder owner;

    MoreTopicsClickListener(TopicListHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.switchToPage("common", null, "/newgame/brokeList.html");
        StatManager.getInstance().recordEventFull("btn_getmore", "sy_xyblq", null, null);
        StatReporter.reportBusinessLog("index", "xyblq", null, null, "1");
    }
}
