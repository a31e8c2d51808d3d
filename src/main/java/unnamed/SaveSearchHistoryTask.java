/*
 * Runnable that adds the search fragment's current keyword to a history stored in preferences as a
 * JSON array string. If the keyword is already present it is moved to the end. The history adapter
 * is refreshed afterwards.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import org.json.JSONArray;

public final class SaveSearchHistoryTask implements Runnable {
    final SearchPostFragment fragment;
    public SaveSearchHistoryTask(SearchPostFragment caller) {
        fragment = caller;
    }
    @Override
    public final void run() {
        try {
            String keyword = SearchPostFragment.accessKeyword(fragment);
            // A missing or empty preference value starts a new array.
            String json = SettingsManager.getInstance().getPreferences().getString("prefs_key_post_search_history", null);
            try {
                JSONArray newArray = new JSONArray(), array;
                if (TextUtils.isEmpty(json)) {
                    array = new JSONArray();
                } else {
                    array = new JSONArray(json);
                }
                // 去掉重复的关键字后把当前关键字放到最后
                for (int i = 0; i < array.length(); i ++) {
                    if (!array.getString(i).equals(keyword)) {
                        newArray.put(array.getString(i));
                    }
                }
                newArray.put(keyword);
                SettingsManager.getInstance().getPreferences().putString("prefs_key_post_search_history", newArray.toString());
                fragment.historyAdapter.refresh();
            } catch (Exception e) {
                Logger.logException(e);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
