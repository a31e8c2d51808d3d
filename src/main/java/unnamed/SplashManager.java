/*
 * Static helpers for the promote splash screen. SplashDataTask commits the rule fields and the
 * entry list to preferences, keeping the images under files/splash_res with a staging copy under
 * files/splash_res.last. The getters read those values back, getSplashList keeps only entries
 * whose file exists, and isSplashShowable combines the time window, list, showNum and show mode.
 * markShown records each showing for that decision. allowed is shared with SplashDataTask as the
 * success flag of a staging pass.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashManager
{
    
    /**
     * Read in SplashDataTask's loop; it starts true and a staging pass resets it to true.
     */
    public static boolean getAllowed()
    {
        return allowed;
    }

    public static void setAllowed(boolean isAllowed)
    {
        allowed = isAllowed;
    }

    /**
     * state takes 0, 1 or 2 through these three setters and starts at 1.
     */
    public static void resetState()
    {
        state = 0;
    }

    public static void setStateReady()
    {
        state = 1;
    }

    public static void setStateBlocked()
    {
        state = 2;
    }

    public static int getState()
    {
        return state;
    }

    /**
     * Returns -1 until a rule is committed; isSplashShowable refuses any negative value.
     */
    public static int getShowNum()
    {
        return SettingsManager.getInstance().getPreferences().getInt(AppPreferenceKeys.promoteSplashShowNum, -1);
    }

    private static int getShowMode()
    {
        return SettingsManager.getInstance().getPreferences().getInt(AppPreferenceKeys.promoteSplashShowMode, -1);
    }

    public static int getPaceTimes()
    {
        return SettingsManager.getInstance().getPreferences().getInt(AppPreferenceKeys.promoteSplashPaceTimes, -1);
    }

    public static boolean isClickEnabled()
    {
        return SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.promoteSplashIsClick, false);
    }

    public static boolean isShowStartUp()
    {
        return SettingsManager.getInstance().getPreferences().getBoolean(AppPreferenceKeys.promoteSplashIsShowStartup, false);
    }

    /**
     * Rebuilds SplashInfo objects from the committed list JSON. The result is null when that JSON
     * is missing, empty, unparsable or an empty array, and it may be an empty list when every file
     * is gone; with three entries and one file deleted, two are returned.
     */
    public static List<SplashInfo> getSplashList()
    {
        List<SplashInfo> list = null;
        String infoListJson = SettingsManager.getInstance().getPreferences().getString(AppPreferenceKeys.promoteSplashInfoList, null);
        if(!TextUtils.isEmpty(infoListJson))
        {
            try
            {
            	JSONArray jsonInfoList = new JSONArray(infoListJson);
            	int count = jsonInfoList.length();
            	JSONObject jsonInfo;
            	if(count > 0)
            	{
            	  list = new ArrayList<SplashInfo>(count);
            	  int i = 0;
            	  while(i < count ) 
            	  {
            		  jsonInfo = ToastUtil.getJsonObject(jsonInfoList, i);
                      SplashInfo info = new SplashInfo();
                      info.localPath = ToastUtil.getString(jsonInfo, "filePath");
                      info.code = ToastUtil.getString(jsonInfo, "code");
                      info.name = ToastUtil.getString(jsonInfo, "name");
                      info.url = ToastUtil.getString(jsonInfo, "url");
                      info.urlType = ToastUtil.getInt(jsonInfo, "urlType", -1);
                      info.clickUrl = ToastUtil.getString(jsonInfo, "clickUrl");
                      info.clickType = ToastUtil.getInt(jsonInfo, "clickType", -1);
                      info.gameId = ToastUtil.getInt(jsonInfo, "gameId", -1);
                      File file = new File(ToastUtil.getString(jsonInfo, "filePath"));
                      // Entries without an existing image file are dropped, so callers never get a
                      // path to a missing file.
                      if (info.localPath != null && file.exists())
                          list.add(info);
                      else
                          Logger.debug("%s can not store the info due to file is not exists info.localPath = %s ", new Object[] {
                              "Splash#", info.localPath
                          });
                      i++;
            	  } 
            	}else
            	{
            		list = null;
            	}
            } catch (JSONException jsonexception)
            {
                Logger.warn(jsonexception);
            }
        }
		return list;
    }

    /**
     * Returns the cached local path of the first entry whose url equals url, or null. Comparison
     * goes through equalsSafe so null urls are handled.
     */
    public static String findLocalPathByUrl(String url)
    {
        // Searches only what getSplashList returns, so only entries whose file still exists can
        // match, and the first match wins.
        java.util.List list = getSplashList();
        if (list != null && list.size() != 0)
        {
            Iterator iterator = list.iterator();
            SplashInfo info;
            do
            {
                if (!iterator.hasNext())
                    return null;
                info = (SplashInfo)iterator.next();
            } while (!StringUtil.equalsSafe(url, info.url));
            return info.localPath;
        } else
        {
            return null;
        }
    }

    /**
     * Removes the whole live files/splash_res directory; SplashDataTask calls it just before
     * renameLastDir.
     */
    public static void deleteExpiredFiles()
    {
        StringBuffer pathBuffer = new StringBuffer(app.getFilesDir().getAbsolutePath());
        pathBuffer.append(File.separator).append("splash_res");
        String dirPath = pathBuffer.toString();
        Logger.debug("%s Begin to delete expire file fileDir = %s", new Object[] {
            "Splash#", dirPath
        });
        FileUtil.deleteRecursively(dirPath);
    }

    /**
     * Renames files/splash_res.last to files/splash_res, the target being the same path with
     * ".last" stripped.
     */
    public static void renameLastDir()
    {
        StringBuffer pathBuffer = new StringBuffer(app.getFilesDir().getAbsolutePath());
        pathBuffer.append(File.separator).append("splash_res.last");
        String targetPath = pathBuffer.toString();
        if (targetPath.contains(".last"))
            targetPath = targetPath.replace(".last", "");
        File file = new File(pathBuffer.toString());
        file.renameTo(new File(targetPath));
    }

    /**
     * Unset start and end times default to the same past timestamp, so with no rule the window
     * check fails. Inside the window, a negative showNum or a null or empty list also gives false,
     * and otherwise the show mode decides.
     */
    public static boolean isSplashShowable()
    {
        String startTime = SettingsManager.getInstance().getPreferences().getString(AppPreferenceKeys.promoteSplashStartTime, "2000-01-01 01:01:01");
        String endTime = SettingsManager.getInstance().getPreferences().getString(AppPreferenceKeys.promoteSplashEndTime, "2000-01-01 01:01:01");
        if (startTime != null && endTime != null)
        {
            long now = System.currentTimeMillis();
            // Both bounds are exclusive: a time equal to start or end counts as outside.
            if (ToastUtil.parseTime(startTime) < now && now < ToastUtil.parseTime(endTime))
            {
                java.util.List list = getSplashList();
                if (getShowNum() < 0 || list == null || list.size() == 0)
                    return false;
                int showMode = getShowMode();
                // Mode 1 shows until the install flag is set, mode 2 at most once per day per
                // rule, and mode 3 or any other value on every check.
                switch (showMode)
                {
                case 2:
                    // The marker has the form <ruleUpdateTime>_<millis> as written by markShown;
                    // null means never shown and falls through to true.
                    String lastShown = SettingsManager.getInstance().getPreferences().getString("prefs_key_last_popularize_splash_show_time", null);
                    if (lastShown != null)
                    {
                        String ruleUpdateTime = getLastRuleUpdateTime();
                        // A marker from an older rule fails the prefix test and falls through to
                        // true, so a new rule shows again the same day. With no rule time saved,
                        // markShown's "null_<millis>" is still parsed.
                        if (ruleUpdateTime == null || lastShown.startsWith(ruleUpdateTime))
                        {
                            // For rule time "500" and marker "500_900", the text after the first
                            // underscore gives 900, the last showing time.
                            long shownAt = Long.parseLong(lastShown.substring(lastShown.indexOf("_") + 1));
                            return !ToastUtil.isSameDay(shownAt, System.currentTimeMillis());
                        }
                    }
                    break;

                case 1:
                    return !SettingsManager.getInstance().getPreferences().getBoolean("prefs_key_new_install_promote_splash_is_shown", false);

                case 3:
                    break;
                }
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Writes the marker that mode 2 compares; for mode 1 it also sets the flag that stops later
     * showings.
     */
    public static void markShown()
    {
        SimpleDataManager preference = SettingsManager.getInstance().getPreferences();
        StringBuilder marker = (new StringBuilder()).append(getLastRuleUpdateTime()).append("_");
        long now = System.currentTimeMillis();
        preference.putString("prefs_key_last_popularize_splash_show_time", marker.append(now).toString());
        if (getShowMode() == 1)
            preference.putBoolean("prefs_key_new_install_promote_splash_is_shown", true);
    }

    /**
     * Discards the staging directory after a failed pass.
     */
    public static void deleteLastDir()
    {
        String dirPath = (new StringBuilder()).append(app.getFilesDir().getAbsolutePath()).append("/splash_res.last").toString();
        FileUtil.deleteRecursively(dirPath);
    }

    /**
     * Stores the "data" string SplashRequestHandler puts in its bundle; SplashDataTask removes
     * this key once a rule is committed.
     */
    public static void saveDataFromBundle(Bundle bundle)
    {
        String data = bundle.getString("data");
        SettingsManager.getInstance().getPreferences().putString("prefs_key_new_promote_splash_data", data);
    }

    /**
     * Runs SplashDataTask on a pooled thread so downloads and file work stay off the caller's
     * thread.
     */
    public static void handleDownloadInfos(String infoJson)
    {
        Logger.debug("%s Begin to handle download promote splash infos", new Object[] {
            "Splash#"
        });
        ThreadPools.execute(new SplashDataTask(infoJson));
    }

    /**
     * Builds the staging path files/splash_res.last/promote_splash_<index>, creating the directory and
     * an empty file. An existing file is reused rather than truncated here.
     */
    public static String createPromoteSplashFile(int index)
        throws IOException
    {
        StringBuilder pathBuilder = ToastUtil.newStringBuilder();
        pathBuilder.append(app.getFilesDir().getAbsolutePath());
        pathBuilder.append(File.separator).append("splash_res.last");
        (new File(pathBuilder.toString())).mkdir();
        pathBuilder.append(File.separator).append("promote_splash_").append(index);
        String path = pathBuilder.toString();
        File file = new File(path);
        // An IOException from creating the file propagates to the caller, where SplashDataTask's
        // catch ends the whole pass.
        if (!file.exists())
            file.createNewFile();
        return path;
    }

    /**
     * Above API 9 the url is enqueued with DownloadManager as a hidden download named <millis>.apk
     * in the app's external files directory, and its id is saved under
     * prefs_key_last_promote_app_id. If that throws, or on API 9 and below, the url is opened with
     * an ACTION_VIEW intent. A failure there is only logged.
     */
    @TargetApi(9)
    public static void openDownloadOrBrowser(Context context, String url)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
            try
            {
                String fileName = (new StringBuilder()).append(System.currentTimeMillis()).append(".apk").toString();
                DownloadManager downloadManager = (DownloadManager)context.getSystemService("download");
                android.net.Uri uri = Uri.parse(url);
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
                request.setShowRunningNotification(false);
                request.setVisibleInDownloadsUi(false);
                request.setDestinationInExternalFilesDir(context, null, fileName);
                long downloadId = downloadManager.enqueue(request);
                SettingsManager.getInstance().getPreferences().putLong("prefs_key_last_promote_app_id", downloadId);
                return;
            }
            catch (Exception exception)
            {
                try
                {
                    Logger.debug("%s 下载管理器被关闭， 使用默认浏览器进行下载", new Object[] {
                        "Splash#"
                    });
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    context.startActivity(intent);
                }
                catch (Exception exception1)
                {
                    Logger.debug("%s 没有系统的浏览器", new Object[] {
                        "Splash#"
                    });
                }
                return;
            }
        try
        {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
            return;
        }
        catch (Exception exception2)
        {
            Logger.debug("%s 没有系统的浏览器", new Object[] {
                "Splash#"
            });
        }
    }

    /**
     * prefs_pull_up_from holds 1 or 2 for these two checks; clearPullUpFrom sets -1 so both return
     * false.
     */
    public static boolean isPullUpFromFirst()
    {
        return SettingsManager.getInstance().getPreferences().getInt("prefs_pull_up_from", -1) == 1;
    }

    public static boolean isPullUpFromPopularize()
    {
        return SettingsManager.getInstance().getPreferences().getInt("prefs_pull_up_from", -1) == 2;
    }

    public static void clearPullUpFrom()
    {
        SettingsManager.getInstance().getPreferences().putInt("prefs_pull_up_from", -1);
    }

    /**
     * Null until SplashDataTask commits a rule.
     */
    private static String getLastRuleUpdateTime()
    {
        return SettingsManager.getInstance().getPreferences().getString("prefs_key_last_splash_rule_update_time", null);
    }

    /**
     * Read once at class load, so the application instance must exist before this class is first
     * used.
     */
    private static BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
    private static boolean allowed = true;
    private static int state = 1;

}
