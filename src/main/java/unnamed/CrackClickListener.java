/*
 * On click, switches to the "collection_crack" tab with the stored JSON object as parameters, then
 * reports an "index" business log event with code "pj".
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

final class CrackClickListener implements View.OnClickListener {

    final NavigateHolder owner;

    final JSONObject data;

    CrackClickListener(NavigateHolder owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.switchToTabWithParams("collection_crack", -1, null, this.data);
        StatReporter.reportBusinessLog("index", "pj", null, null, "1");
    }
}
