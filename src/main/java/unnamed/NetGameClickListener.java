/*
 * Handles a click on the online entrance. It switches to the "netgame" tab with index -1, the
 * "/netgame.html" path and the shared options, then logs business event "wy" in slot "1".
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

final class NetGameClickListener implements View.OnClickListener {

    final NavigateHolder owner;
    private JSONObject options;
    NetGameClickListener(NavigateHolder owner, JSONObject options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        AppUtils.switchToTabWithParams("netgame", -1, "/netgame.html", options);
        // 添加业务统计;
        StatReporter.reportBusinessLog("index", "wy", null, null, "1");
    }
}
