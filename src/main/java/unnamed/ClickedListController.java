/*
 * Answers six synchronous messages that read, replace or remove entries of two JSON maps kept in a
 * ClickedListCache, one for strategies and one for gifts. Each change that is made is also written
 * to preferences as the map's JSON string, under pref_strategies_clicked_list or
 * pref_gift_clicked_list. Only the two "get" messages put anything into the returned Bundle; the
 * others return it empty.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import org.json.JSONException;
import org.json.JSONObject;

@RegisterMessages({"game_info_get_strategies_clicked_list", "game_info_removed_strategies_clicked_list",
        "game_info_update_strategies_clicked_list", "game_info_get_gift_clicked_list",
        "game_info_removed_gift_clicked_list", "game_info_update_gift_clicked_list"})
public class ClickedListController extends BaseController {

    private ClickedListCache clickedStore = new ClickedListCache();

    @Override
    public void handleMessage(String messageName, Bundle data, IResultListener callback) {
    }

    @Override
    public Bundle handleMessageSync(String messageName, Bundle data) {
        Bundle bundle = new Bundle();
        if ("game_info_get_strategies_clicked_list".equals(messageName)) {
            bundle.putString("strategies_clicked_list", clickedStore.getStrategiesClicked().toString());
        } else if ("game_info_removed_strategies_clicked_list".equals(messageName)) {
            String gameId = data.getString("gameId");
            // The result of getStrategiesClicked is stored in the field first, so the removal
            // below and the saved string act on the same object the cache holds.
            clickedStore.strategiesClicked = clickedStore.getStrategiesClicked();
            // An id that is not present changes nothing and leaves preferences untouched.
            if (clickedStore.strategiesClicked.has(gameId)) {
                clickedStore.strategiesClicked.remove(gameId);
                SettingsManager.getInstance().getPreferences().putString("pref_strategies_clicked_list", clickedStore.strategiesClicked.toString());
            }
        } else if ("game_info_update_strategies_clicked_list".equals(messageName)) {
            String strategiesJsonStr = data.getString("strategies_clicked_list");
            try {
                JSONObject strategies = new JSONObject(strategiesJsonStr);
                // An empty object such as "{}" is ignored, so this message can never clear the
                // list; removal works one id at a time.
                if (strategies.length() > 0) {
                    clickedStore.strategiesClicked = strategies;
                    SettingsManager.getInstance().getPreferences().putString("pref_strategies_clicked_list", strategies.toString());
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else if ("game_info_get_gift_clicked_list".equals(messageName)) {
            bundle.putString("gift_clicked_list", clickedStore.getGiftClicked().toString());
        } else if ("game_info_removed_gift_clicked_list".equals(messageName)) {
            // The gift id is read from the "gameId" key, the same key the strategy removal uses.
            String giftId = data.getString("gameId");
            clickedStore.giftClicked = clickedStore.getGiftClicked();
            if (clickedStore.giftClicked.has(giftId)) {
                clickedStore.giftClicked.remove(giftId);
                SettingsManager.getInstance().getPreferences().putString("pref_gift_clicked_list", clickedStore.giftClicked.toString());
            }
        } else if ("game_info_update_gift_clicked_list".equals(messageName)) {
            String giftJsonStr = data.getString("gift_clicked_list");
            try {
                JSONObject gifts = new JSONObject(giftJsonStr);
                // As with strategies, an empty object leaves the stored gift list unchanged.
                if (gifts.length() > 0) {
                    clickedStore.giftClicked = gifts;
                    SettingsManager.getInstance().getPreferences().putString("pref_gift_clicked_list", gifts.toString());
                }
            } catch (JSONException e) {
            }
        }
        return bundle;
    }
}
