package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads splash images into splash_res.last. Only when every item succeeds are the rules saved
 * and the staged directory swapped in. Otherwise the staging directory is discarded.
 */
final class SplashDataTask
    implements Runnable
{

    SplashDataTask(String s)
    {
        json = s;
    }

    public final void run()
    {
        try
        {
    		JSONObject jsonobject1 = new JSONObject(json);
            int i = ToastUtil.getInt(jsonobject1, "showNum", -1);
            int j = ToastUtil.getInt(jsonobject1, "showMode", -1);
            int k = ToastUtil.getInt(jsonobject1, "paceTimes", -1);
            boolean flag = ToastUtil.optBoolean(jsonobject1, "isClick");
            boolean flag1 = ToastUtil.optBoolean(jsonobject1, "isShowStartUp");
            String s = ToastUtil.getString(jsonobject1, "startTime");
            String s1 = ToastUtil.getString(jsonobject1, "endTime");
            JSONArray jsonarray = ToastUtil.getJsonArray(jsonobject1, "list");
            String listJson;
            if (jsonarray == null)
            	listJson = null;
            else
            	listJson = jsonarray.toString(); 

            // A missing or empty list leaves all stored rules and files unchanged.
            if (!TextUtils.isEmpty(listJson))
            {
                JSONArray jsonarray2 = new JSONArray(listJson);
                jsonarray = new JSONArray();
                // allowed is shared static state. It is reset here and cleared by the first failed
                // download, which stops the loop.
                SplashManager.setAllowed(true);
                int l = jsonarray2.length();
                for (int i1 = 0; i1 < l && SplashManager.getAllowed(); i1++)
                {
                    JSONObject jsonobject = ToastUtil.getJsonObject(jsonarray2, i1);
                    JSONObject jsonobject2 = new JSONObject();
                    String s4 = ToastUtil.getString(jsonobject, "url");
                    int k1 = ToastUtil.getInt(jsonobject, "urlType", -1);
                    String s2 = ToastUtil.getString(jsonobject, "code");
                    int l1 = ToastUtil.getInt(jsonobject, "gameId", -1);
                    // An image already cached for this url is copied instead of downloaded again.
                    // This must happen before deleteExpiredFiles removes splash_res.
                    String s5 = SplashManager.findLocalPathByUrl(s4);
                    String s6 = SplashManager.createPromoteSplashFile(i1);
                    if (!TextUtils.isEmpty(s5))
                    {
                        Logger.debug("%s No need to download url = %s", new Object[] {
                            "Splash#", s4
                        });
                        // The stored path drops ".last" so that it points into splash_res after
                        // the rename.
                        String s8 = s6.replace(".last", "");
                        FileUtil.copyFile(s5, s6);
                        jsonobject2.put("filePath", s8);
                    } else
                    {
                        File file = new File(s6);
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        // Passes the output stream for the download with 3 as an argument. The
                        // stream is not closed here.
                        if (GzipHttpUtil.downloadToStream(s4, fileoutputstream, 3, null))
                        {
                            String s7 = s6.replace(".last", "");
                            Logger.debug("%s Download successed url = %s, imgFilePath = %s", new Object[] {
                                "Splash#", s4, s7
                            });
                            jsonobject2.put("filePath", s7);
                        } else
                        {
                            // A failure still adds the entry, without a filePath, but the whole
                            // batch is then discarded.
                            SplashManager.setAllowed(false);
                            StatManager statmanager = StatManager.getInstance();
                            String s12 = (new StringBuilder()).append("sp_").append(s2).toString();
                            statmanager.recordEventFull("flashgetfail", s12, String.valueOf(l1), "");
                        }
                    }
                    jsonobject2.put("url", s4);
                    jsonobject2.put("urlType", k1);
                    jsonobject2.put("code", s2);
                    jsonobject2.put("name", ToastUtil.getString(jsonobject, "name"));
                    jsonobject2.put("clickUrl", ToastUtil.getString(jsonobject, "clickUrl"));
                    jsonobject2.put("clickType", ToastUtil.getInt(jsonobject, "clickType", -1));
                    jsonobject2.put("gameId", l1);
                    jsonarray.put(i1, jsonobject2);
                }

	            // Order matters: save the rules, stamp the rule time (which resets the mode-2
	            // daily marker), delete the old directory, then rename the new one.
	            if (SplashManager.getAllowed())
	            {
	            	SimpleDataManager m_shareData = SettingsManager.getInstance().getPreferences();
	                m_shareData.putInt(AppPreferenceKeys.promoteSplashShowNum, i);
	                m_shareData.putInt(AppPreferenceKeys.promoteSplashShowMode, j);
	                m_shareData.putInt(AppPreferenceKeys.promoteSplashPaceTimes, k);
	                m_shareData.putBoolean(AppPreferenceKeys.promoteSplashIsClick, flag);
	                m_shareData.putBoolean(AppPreferenceKeys.promoteSplashIsShowStartup, flag1);
	                m_shareData.putString(AppPreferenceKeys.promoteSplashStartTime, s);
	                m_shareData.putString(AppPreferenceKeys.promoteSplashEndTime, s1);
	                m_shareData.putString(AppPreferenceKeys.promoteSplashInfoList, jsonarray.toString());
	                StringBuilder stringbuilder1 = (new StringBuilder()).append("");
	                String s16 = stringbuilder1.append(System.currentTimeMillis()).toString();
	                m_shareData.putString("prefs_key_last_splash_rule_update_time", s16);
	                m_shareData.remove("prefs_key_new_promote_splash_data");
	                SplashManager.deleteExpiredFiles();
	                SplashManager.renameLastDir();
	            } else
	            {
	                SplashManager.deleteLastDir();
	            }
            }
		} catch (Exception exception)
        {
            Logger.error(exception);
        }
    }
    
	private final String json;
}
