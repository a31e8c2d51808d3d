package unnamed;

import android.content.Context;

/**
 * Process-wide static settings filled by ConfigBuilder.apply and by login and logout.
 */
public final class ImConfig {

    /** 用于登陆 IM 的账号 */
    public static long uid;

    /** 用于 IM session 的令牌 */
    public static String token;

    /** 用于登陆 IM 的首选地址 */
    public static String defaultHost = "100.84.72.155";

    /** 用于登陆 IM 的首选端口 */
    public static int defaultPort = 9172;

    /** 用于登陆 IM 的备份地址 */
    public static String backupHost = "203.0.113.10";

    /** 用于登陆 IM 的备份端口 */
    public static int backupPort = 8020;

    public static int protocolType = 0;

    /** 设备系统的 SDK 版本 */
    public static int envType = 1;

    /** 应用上下文 */
    public static Context appContext = null;

    /** 应用数据目录路径 */
    public static String dataDir = null;

    /** 客户端版本 */
    public static int clientType = 1;

    /** 延后时间（毫秒） */
    public static long reconnectDelay = 2 * 60 * 1000;

    /** 应用的 appKey */
    public static String appKey;

    /** 用于登陆 IM 的 deviceKey */
    public static String deviceKey;

    /** 应用的数据目录名 */
    public static String dataDirName;

    /** 登录 IM 时使用的 appId */
    public static String appId;

    public static int[] connectTimeouts;

    /**
     * An empty array, not null, so readers can iterate without a check.
     */
    public static int[] heartbeatIntervals = new int[] {};

    private static boolean configured = false;

    public static Class<? extends TextListener> serviceClass;

    public static boolean offsetFlag = true;

    public static boolean enableFlagT = true;

    /**
     * Despite its name, this takes ConfigBuilder.retryCount, whose default is 60.
     */
    public static int connectTimeoutMillis = 60;

    public static int heartbeatTimeoutMillis = 30000;

    public static int reconnectLimitMillis = 10 * 60 * 1000;

    public static final boolean DEBUG = ImStats.isEnabled();

    /**
     * Never changed in the shown code, so isRetryExhausted stays false.
     */
    private static int retriesLeft = 2;

    public static boolean isConfigured() {
        return configured;
    }

    public static void setConfigured(boolean configured) {
        ImConfig.configured = configured;
    }

    /** IM runs while it is configured and a user is logged in. */
    public static boolean isRunning() {
        return configured && uid != 0;
    }

    public static boolean isRetryExhausted() {
        return retriesLeft <= 0;
    }
}
