/*
 * Handles a click on the new-game entrance. It switches to the "common" tab with index -1, the
 * "/newgame.html" path and the shared options, then logs business event "xy" in slot "1".
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

final class NewGameClickListener implements View.OnClickListener {

    final NavigateHolder owner;
    private JSONObject options;
    NewGameClickListener(NavigateHolder owner, JSONObject options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        AppUtils.switchToTabWithParams("common", -1, "/newgame.html", options);

        // 添加业务统计;
        StatReporter.reportBusinessLog("index", "xy", null, null, "1");
    }

}
