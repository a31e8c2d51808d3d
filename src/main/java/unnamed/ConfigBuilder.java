/*
 * Collects IM settings in the public fields of one shared instance; apply() then copies each set
 * value into the static ImConfig fields and decides whether the library counts as configured.
 * Unset fields hold sentinels (null, -1 or false) that apply() skips, so ImConfig keeps its
 * earlier or built-in value. Callers fill the fields, call setContext, then apply. MessageBroker's
 * guarded methods throw until apply has returned true.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class ConfigBuilder {

    public String host;
    public int port = -1;

    public String backupHost;
    public int backupPort = -1;

    public int protocolType = -1;

    public String appKey;

    public String deviceKey;

    public String dataDirName;

    public String appIds;

    public boolean keepAliveFlag = true;

    public boolean tokenFlag = true;

    public int[] connectTimeouts;

    public int retryCount = 60;
    public int heartbeatMillis = 30000;
    public int reconnectMillis = 10 * 60 * 1000;

    public long offsetFlag = -1;

    public int[] heartbeatIntervals;

    public boolean enableFlagT = false;

    public boolean enableFlagU = false;

    public boolean enableFlagV = false;

    private Context context;

    public Class<? extends TextListener> serviceClass;

    public boolean debugFlag;

    public boolean autoLogin;

    /**
     * Private, so the only instance is the one in ConfigHolder, reached through
     * MessageBroker.getConfigBuilder().
     */
    private ConfigBuilder() {
    }

    /**
     * Keeps the application context rather than the one passed in; a null argument leaves any
     * earlier context in place.
     */
    public final ConfigBuilder setContext(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();

        return this;
    }

    public final boolean apply() {
        // Host and port apply only as a pair, so a host with the default port -1 changes nothing.
        if (this.host != null && this.port > 0) {
            ImConfig.defaultHost = this.host;
            ImConfig.defaultPort = this.port;
        }

        if (this.backupHost != null && this.backupPort > 0) {
            ImConfig.backupHost = this.backupHost;
            ImConfig.backupPort = this.backupPort;
        }

        // context
        if (this.context != null) {
            ImConfig.appContext = this.context;
            // The data directory and the client version (the package versionCode) both come from
            // the context, so without a context they keep their earlier values.
            ImConfig.dataDir = context.getApplicationInfo().dataDir;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                ImConfig.clientType = packageInfo.versionCode;
            } catch (Exception e) {
                ImLog.warnThrowable("ConfigHelper", "Impossible exception on saving config", e);
            }
        }

        ImConfig.envType = Build.VERSION.SDK_INT;

        if (this.protocolType >= 0)
            ImConfig.protocolType = this.protocolType;

        // appKey
        if (this.appKey != null)
            ImConfig.appKey = this.appKey;

        // deviceKey
        if (this.deviceKey != null) {
            ImConfig.deviceKey = this.deviceKey;
        }

        // dataDirName
        if (this.dataDirName != null) {
            ImConfig.dataDirName = this.dataDirName;
        }

        // appId
        if (this.appIds != null)
            ImConfig.appId = this.appIds;

        // connectTimeouts
        if (this.connectTimeouts != null)
            ImConfig.connectTimeouts = this.connectTimeouts;

        // heartbeatIntervals
        if (this.heartbeatIntervals != null)
            ImConfig.heartbeatIntervals = this.heartbeatIntervals;

        // The next two blocks copy only when their enable flag is set; for example, tokenFlag =
        // false has no effect unless enableFlagV is true.
        if (this.enableFlagU) {
            ImConfig.offsetFlag = this.keepAliveFlag;
        }

        if (this.enableFlagV) {
            ImConfig.enableFlagT = this.tokenFlag;
            ImConfig.connectTimeoutMillis = this.retryCount;
            ImConfig.heartbeatTimeoutMillis = this.heartbeatMillis;
            ImConfig.reconnectLimitMillis = this.reconnectMillis;
        }

        // The value -1 means unset; zero or any positive value replaces ImConfig.reconnectDelay.
        if (this.offsetFlag >= 0L) {
            ImConfig.reconnectDelay = this.offsetFlag;
        }

        // serviceClass
        if (this.serviceClass != null) {
            ImConfig.serviceClass = this.serviceClass;
        }

        boolean result;
        // Tests ImConfig rather than the builder, so values from an earlier apply or ImConfig
        // defaults also count; with no context ever set, the result is false and configured is
        // cleared.
        if (ImConfig.appContext != null && ImConfig.dataDir != null
                && ImConfig.appId != null && ImConfig.defaultHost != null && ImConfig.defaultPort > 0) {
            ImConfig.setConfigured(true);
            result = true;
        } else {
            ImConfig.setConfigured(false);
            result = false;
        }

        return result;
    }

    /**
     * Holder-class idiom: INSTANCE is created on first use of ConfigHolder, and class
     * initialisation makes that happen once.
     */
    public static final class ConfigHolder {
        private static final ConfigBuilder INSTANCE = new ConfigBuilder();

        public static ConfigBuilder getInstance() {
            return INSTANCE;
        }
    }
}
