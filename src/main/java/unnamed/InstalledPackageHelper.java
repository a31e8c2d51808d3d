/*
 * Queries the package manager about installed apps: whether a package exists, this app's version,
 * and a report on third-party apps. The report sorts all packages by name and drops this app. It
 * builds a name string from the rest, then turns each non-system package outside a few vendor
 * prefixes into a JSON entry. Each entry gets a game id from preferences and a channel from the
 * installed-games cache or the APK itself.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询本机已安装应用信息的辅助类.
 */
public final class InstalledPackageHelper {

    /**
     * Created on first access and shared: getSystemPackages returns this same mutable list, so
     * changes one caller makes are seen by every later caller.
     */
    private static ArrayList<String> systemPackages;

    public static ArrayList<String> getSystemPackages() {
        if (systemPackages == null) {
            systemPackages = new ArrayList<String>(Arrays.asList("com.android.mms","com.android.phone"));
        }
        return systemPackages;
    }

    /**
     * A missing package is logged and turned into null instead of an exception, which is what
     * isPackageInstalled relies on.
     */
    private static PackageInfo getPackageInfoOrNull(final Context context, final String packageName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return info;
    }

    /**
     * 判断某个包是否安装在本机上.
     *
     * @param packageName 包名.
     * @return 如果某个包已经安装在本机上, 返回 true; 如果某个包未安装, 返回 false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        PackageInfo info = getPackageInfoOrNull(context, packageName);
        return info != null;
    }


    /**
     * 获取已安装的游戏信息, 包含包名, 版本号, 应用名等信息, 用于上报.
     *
     * @return 第一项是已安装应用信息的 JSONObject 字符串, 第二项是除本应用外所有包名拼接成的字符串 (出错时为 null).
     */
    public static String[] getInstalledGamesInfo() {
        // Built before the try so that a failure part way through still returns the entries added
        // so far.
        JSONObject jResult = new JSONObject();
        try {
            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            // Maps package names to objects holding a game_id, kept as one JSON string that
            // defaults to empty.
            JSONObject jGameInfo = new JSONObject(SettingsManager.getInstance().getPreferences()
                    .getString("pref_game_id_info", "{}"));

            List<PackageInfo> allInstalledPackages = application.getPackageManager()
                    .getInstalledPackages(0);
            Collections.sort(allInstalledPackages, new PackageInfoComparator());

            PackageInfo ngPackageInfo = null;
            StringBuilder packagesBuilder = new StringBuilder();
            String packageName = application.getPackageName();

            // This app is left out of both outputs; the other names are appended in sorted order
            // with nothing between them, e.g. "a.b" and "c.d" give "a.bc.d".
            for (PackageInfo packageInfo : allInstalledPackages) {
                if (packageName.equals(packageInfo.packageName)) {
                    ngPackageInfo = packageInfo;
                } else {
                    packagesBuilder.append(packageInfo.packageName);
                }
            }
            if (ngPackageInfo != null) {
                allInstalledPackages.remove(ngPackageInfo);
            }

            InstalledGamesCache monitor = InstalledGamesCache.getInstance();
            // The cache may be absent, in which case every channel comes from the APK or stays
            // empty.
            Map<String, InstalledGameInfo> installedGameInfoMap = monitor != null ? monitor.getInstalledGameMap() : null;
            PackageManager pm = application.getPackageManager();

            for (PackageInfo packageInfo : allInstalledPackages) {
                // FLAG_SYSTEM has the value 1, so the masked value is 1 exactly for system apps;
                // those apps and google, android and miui packages are skipped.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1
                        && !packageInfo.packageName.startsWith("com.google")
                        && !packageInfo.packageName.startsWith("com.android")
                        && !packageInfo.packageName.startsWith("com.miui")) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("pkgName", packageInfo.packageName);
                    jObj.put("versionCode", packageInfo.versionCode);
                    jObj.put("appName", packageInfo.applicationInfo.loadLabel(pm).toString());
                    String channelId = null;
                    InstalledGameInfo gameInfo;
                    // A channel from the cache takes priority over reading it from the APK.
                    if (installedGameInfoMap != null
                            && (gameInfo = installedGameInfoMap.get(packageInfo.packageName)) != null) {
                        channelId = gameInfo.channelId;
                    }
                    File file = new File(packageInfo.applicationInfo.sourceDir);
                    // Size in bytes of the installed APK file.
                    jObj.put("fileSize", file.length());
                    // Known games get their stored id and, if the cache gave no channel, one read
                    // from the APK; other apps get id 0 and an empty channel.
                    if (jGameInfo.has(packageInfo.packageName)) {
                        int gameId = jGameInfo.getJSONObject(packageInfo.packageName).getInt("game_id");
                        jObj.put("gameId", gameId);
                        if (channelId == null) {
                            channelId = AppUtils.readConfigFromApk(file);
                        }
                    } else {
                        if (channelId == null) {
                            channelId = "";
                        }
                        jObj.put("gameId", 0);
                    }
                    jObj.put("ch", channelId);

                    // Entries are keyed by package name, e.g. "x.y" maps to {pkgName, versionCode,
                    // appName, fileSize, gameId, ch}.
                    jResult.put(packageInfo.packageName, jObj);
                }
            }
            return new String[]{jResult.toString(), packagesBuilder.toString()};
        } catch (Exception e) {
            Logger.logException(e);
        }

        // On any exception the second element is null, while the first holds whatever JSON was
        // built before the failure.
        return new String[]{jResult.toString(), null};
    }

    /**
     * 获取 versionCode, 以 String 形式.
     */
    public static String getVersionCodeString(final Context context) {
        // Returns null on failure, unlike getVersionCode, which returns 0.
        try {
            int versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            return String.valueOf(versionCode);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 获取 versionCode.
     *
     * @return 应用的 versionCode.
     */
    public static int getVersionCode(final Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return versionCode;
    }

    /**
     * 获取 versionName.
     */
    public static String getVersionName(final Context context) {
        // Stays null when the lookup fails.
        String versionName = null;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return versionName;
    }
}
