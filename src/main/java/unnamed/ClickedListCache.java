/*
 * Lazily loads two JSON objects of clicked entries from preferences, using "{}" when a key is
 * unset, and caches each one in its public field after the first successful parse.
 */
package unnamed;

import org.json.JSONObject;

public final class ClickedListCache {
    public JSONObject strategiesClicked;
    public JSONObject giftClicked;

    public final JSONObject getStrategiesClicked() {
        if (this.strategiesClicked == null) {
            String str = SettingsManager.getInstance().getPreferences().getString("pref_strategies_clicked_list", "{}");
            try {
                // If the stored string is not valid JSON, the warning is logged and the field
                // stays null, so null is returned and the parse is tried again on the next call.
                this.strategiesClicked = new JSONObject(str);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return this.strategiesClicked;
    }

    public final JSONObject getGiftClicked() {
        if (this.giftClicked == null) {
            String str = SettingsManager.getInstance().getPreferences().getString("pref_gift_clicked_list", "{}");
            try {
                this.giftClicked = new JSONObject(str);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
        return this.giftClicked;
    }
}
