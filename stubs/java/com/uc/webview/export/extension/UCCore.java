// Stand-in for the UC WebView SDK's UCCore (com.uc.webview.export.extension): global setup of the core. The
// system WebView is the core here: setup() hands back a SetupTask; updateUCPlayer does nothing, since there is
// no player to fetch (no core download server) and so no need to ask the caller's start condition; the system
// core's HTTP cache is cleared per view (WebView.clearCache), so clearHttpCache has nothing global to clear.
package com.uc.webview.export.extension;

import android.content.Context;

import com.uc.webview.export.utility.SetupTask;

import java.util.concurrent.Callable;

public class UCCore {
    private static boolean printLog;
    private static final SetupTask globalTask = new SetupTask();

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static SetupTask setup(String key, Object value) {
        if ("CONTEXT".equals(key)) {
            return new SetupTask().setup(key, value);
        }
        return globalTask.setup(key, value);
    }

    public static void updateUCPlayer(Context context, String url, Callable<Boolean> startCondition) {
    }

    public static void clearHttpCache() {
    }
}
