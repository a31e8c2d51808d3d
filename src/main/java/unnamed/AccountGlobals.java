/*
 * Process-wide mutable account state kept in public static fields, which get their defaults when
 * the class is first loaded. appContext is read from the application's getInstance once, at that
 * first load, and is never refreshed here. String fields start as empty strings rather than null,
 * so readers can use them without null checks.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.concurrent.ConcurrentHashMap;

public final class AccountGlobals {
    public static Context appContext;
    public static boolean isReady;
    public static String channelName;
    public static String deviceToken;
    public static boolean isFirstLaunch;
    public static String userAgent;
    public static AccountUserInfo currentUser;
    public static boolean isLoggingIn;
    public static boolean isNetworkReady;
    public static boolean isTokenRefreshed;
    public static String lastError;
    /**
     * ConcurrentHashMap, so threads can put and read parameters without their own locking; it
     * rejects null keys and values.
     */
    public static ConcurrentHashMap<String, String> sharedParams;
    public static boolean isSyncing;
    public static int retryCount;
    public static boolean isPaused;

    static {
        appContext = BrivoViaClientApplication.getInstance();
        isReady = false;
        channelName = "";
        deviceToken = "";
        isFirstLaunch = false;
        userAgent = "";
        currentUser = null;
        isLoggingIn = false;
        isNetworkReady = false;
        isTokenRefreshed = false;
        lastError = "";
        sharedParams = new ConcurrentHashMap<>();
        isSyncing = false;
        retryCount = 0;
        isPaused = false;
    }
}
