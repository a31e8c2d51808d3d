/*
 * Applies a downloaded promote-splash rule in two phases. First, each list entry's image is staged
 * under files/splash_res.last, either copied from the file the saved list already holds for that
 * url or downloaded. A failed download clears SplashManager's allowed flag and ends the loop. When
 * no download failed, the rule fields and the rebuilt list are written to preferences and the
 * staging directory replaces the live splash_res directory; otherwise the staging directory is
 * deleted.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class SplashDataTask
    implements Runnable
{

    SplashDataTask(String ruleJson)
    {
        json = ruleJson;
    }

    public final void run()
    {
        try
        {
    		JSONObject rule = new JSONObject(json);
            // Missing numeric fields fall back to -1, and SplashManager treats a negative showNum
            // as not showable.
            int showNum = ToastUtil.getInt(rule, "showNum", -1);
            int showMode = ToastUtil.getInt(rule, "showMode", -1);
            int paceTimes = ToastUtil.getInt(rule, "paceTimes", -1);
            boolean isClick = ToastUtil.optBoolean(rule, "isClick");
            boolean isShowStartUp = ToastUtil.optBoolean(rule, "isShowStartUp");
            String startTime = ToastUtil.getString(rule, "startTime");
            String endTime = ToastUtil.getString(rule, "endTime");
            JSONArray items = ToastUtil.getJsonArray(rule, "list");
            String listJson;
            if (items == null)
            	listJson = null;
            else
            	listJson = items.toString(); 

            // A missing list makes listJson null and nothing changes; an empty array still passes,
            // since its text is "[]", and commits an empty list.
            if (!TextUtils.isEmpty(listJson))
            {
                JSONArray sourceItems = new JSONArray(listJson);
                items = new JSONArray();
                // The shared flag is reset before staging and doubles as the success flag checked
                // after the loop.
                SplashManager.setAllowed(true);
                int count = sourceItems.length();
                for (int index = 0; index < count && SplashManager.getAllowed(); index++)
                {
                    JSONObject item = ToastUtil.getJsonObject(sourceItems, index);
                    JSONObject savedItem = new JSONObject();
                    String url = ToastUtil.getString(item, "url");
                    int urlType = ToastUtil.getInt(item, "urlType", -1);
                    String code = ToastUtil.getString(item, "code");
                    int gameId = ToastUtil.getInt(item, "gameId", -1);
                    // Looks only at the saved list, whose entries point into the live splash_res
                    // directory.
                    String cachedPath = SplashManager.findLocalPathByUrl(url);
                    // Creates files/splash_res.last/promote_splash_<index>; an IOException there
                    // ends the whole pass in the outer catch.
                    String stagedPath = SplashManager.createPromoteSplashFile(index);
                    if (!TextUtils.isEmpty(cachedPath))
                    {
                        Logger.debug("%s No need to download url = %s", new Object[] {
                            "Splash#", url
                        });
                        // The saved path drops ".last" so it names where the file lands after
                        // renameLastDir, e.g. splash_res.last/promote_splash_0 becomes
                        // splash_res/promote_splash_0.
                        String filePath = stagedPath.replace(".last", "");
                        FileUtil.copyFile(cachedPath, stagedPath);
                        savedItem.put("filePath", filePath);
                    } else
                    {
                        File file = new File(stagedPath);
                        FileOutputStream outputStream = new FileOutputStream(file);
                        if (GzipHttpUtil.downloadToStream(url, outputStream, 3, null))
                        {
                            String filePath = stagedPath.replace(".last", "");
                            Logger.debug("%s Download successed url = %s, imgFilePath = %s", new Object[] {
                                "Splash#", url, filePath
                            });
                            savedItem.put("filePath", filePath);
                        } else
                        {
                            // Marks the pass failed, so the whole rebuilt list is discarded after
                            // the loop.
                            SplashManager.setAllowed(false);
                            StatManager statManager = StatManager.getInstance();
                            // The failure is logged with label "sp_" plus the entry code, e.g.
                            // code "ab" gives "sp_ab".
                            String statLabel = (new StringBuilder()).append("sp_").append(code).toString();
                            statManager.recordEventFull("flashgetfail", statLabel, String.valueOf(gameId), "");
                        }
                    }
                    savedItem.put("url", url);
                    savedItem.put("urlType", urlType);
                    savedItem.put("code", code);
                    savedItem.put("name", ToastUtil.getString(item, "name"));
                    savedItem.put("clickUrl", ToastUtil.getString(item, "clickUrl"));
                    savedItem.put("clickType", ToastUtil.getInt(item, "clickType", -1));
                    savedItem.put("gameId", gameId);
                    items.put(index, savedItem);
                }

	            if (SplashManager.getAllowed())
	            {
	            	SimpleDataManager preferences = SettingsManager.getInstance().getPreferences();
	                preferences.putInt(AppPreferenceKeys.promoteSplashShowNum, showNum);
	                preferences.putInt(AppPreferenceKeys.promoteSplashShowMode, showMode);
	                preferences.putInt(AppPreferenceKeys.promoteSplashPaceTimes, paceTimes);
	                preferences.putBoolean(AppPreferenceKeys.promoteSplashIsClick, isClick);
	                preferences.putBoolean(AppPreferenceKeys.promoteSplashIsShowStartup, isShowStartUp);
	                preferences.putString(AppPreferenceKeys.promoteSplashStartTime, startTime);
	                preferences.putString(AppPreferenceKeys.promoteSplashEndTime, endTime);
	                preferences.putString(AppPreferenceKeys.promoteSplashInfoList, items.toString());
	                StringBuilder timeBuilder = (new StringBuilder()).append("");
	                String updateTime = timeBuilder.append(System.currentTimeMillis()).toString();
	                // This time becomes the prefix of the shown marker that
	                // SplashManager.markShown writes and isSplashShowable compares.
	                preferences.putString("prefs_key_last_splash_rule_update_time", updateTime);
	                // Drops the raw data that SplashManager.saveDataFromBundle stored, now that it
	                // is applied.
	                preferences.remove("prefs_key_new_promote_splash_data");
	                // The live directory is deleted first so the staged one can take its name.
	                SplashManager.deleteExpiredFiles();
	                SplashManager.renameLastDir();
	            } else
	            {
	                // After a failed pass the staged files are dropped and the earlier rule and
	                // files stay in use.
	                SplashManager.deleteLastDir();
	            }
            }
		} catch (Exception exception)
        {
            // An exception ends the pass before preferences are written; staged files stay on
            // disk.
            Logger.error(exception);
        }
    }
    
	private final String json;
}
