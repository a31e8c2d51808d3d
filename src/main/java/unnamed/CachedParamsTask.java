/*
 * Reads the parameter list saved as JSON in preferences and passes it to the loader's applyParams
 * on whichever thread runs the task. A missing entry does nothing, and JSON that cannot be parsed
 * is only logged.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 如果本地有与后台交互之前保存的参数，就使用它进行设置
 *
 */
final class CachedParamsTask implements Runnable {

    final ClientParamLoader loader;

    CachedParamsTask(ClientParamLoader clientParamLoader) {
        loader = clientParamLoader;
    }

    @Override
    public void run() {
        String cachedResultData = SettingsManager.getInstance().getPreferences()
                .getString("pref_flex_client_param", null);
        if (cachedResultData != null) {
            try {
                JSONArray cachedParamList = new JSONArray(cachedResultData);
                loader.applyParams(cachedParamList);
            } catch (JSONException e) {
                Logger.error("Flex#failed to setClientParam# exception:" + e);
            }
        }
    }
}
