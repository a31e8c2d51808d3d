/*
 * Answers a JS request with the installed games that have a known game id, as gameId/packageName
 * pairs, optionally flagging those installed after a given time. The list comes from
 * InstalledGamesCache, PackageManager supplies install times, and the array returns to the page
 * through callbackJS.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InstallGamesRunnable implements Runnable {
    final JSONObject params;
    final WebView webView;

    public InstallGamesRunnable(JSONObject json, WebView webView) {
        this.params = json;
        this.webView = webView;
    }

    /**
     * PackageInfo.firstInstallTime exists only from API level 9, which this annotation declares.
     */
    @TargetApi(9)
    @Override // java.lang.Runnable
    public final void run() {
        String errMsg;
        boolean success = true;
        List<InstalledGameInfo> infos = InstalledGamesCache.getInstance().getInstalledGames();
        JSONArray appArray = null;
        String callbackId = null;
        try {
            Logger.logInfo("%s into getInstallGame", "JSBridge#");
            callbackId = this.params.getString("callbackId");
            // An installTime of 0, or none at all, leaves out the isNewInstall key entirely. Any
            // other value is compared directly with PackageInfo.firstInstallTime, which is in
            // milliseconds since the epoch.
            long installTime = this.params.optLong("installTime", 0L);
            appArray = new JSONArray();
            for (InstalledGameInfo info : infos) {
                // Games with an id of 0 or below are left out.
                if (info.gameId > 0) {
                    JSONObject appJson = new JSONObject();
                    appJson.put("gameId", info.gameId);
                    appJson.put("packageName", info.packageName);
                    if (installTime != 0) {
                        PackageInfo packageInfo;
                        try {
                            packageInfo = BrivoViaClientApplication.getInstance().getPackageManager().getPackageInfo(info.packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            packageInfo = null;
                        }
                        // The test is strict, and a package that is no longer installed counts as
                        // not new. With installTime 1000, a firstInstallTime of 1000 gives 0 and
                        // 1001 gives 1.
                        if (packageInfo != null && packageInfo.firstInstallTime > installTime) {
                            appJson.put("isNewInstall", 1);
                        } else {
                            appJson.put("isNewInstall", 0);
                        }
                    }
                    appArray.put(appJson);
                }
            }
            errMsg = "";
        } catch (Exception e) {
            // On failure appArray is null if callbackId was missing; otherwise it keeps the
            // entries added so far, and it is still sent with success false.
            errMsg = e.getMessage();
            Logger.logError(e);
            success = false;
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, callbackId, success, errMsg, appArray);
    }
}
