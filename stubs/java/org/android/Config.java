// Stand-in for the Agoo push SDK's org.android.Config (push SDK that cannot be had): the SDK's
// per-app settings, kept in a private SharedPreferences file.
package org.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class Config {
    static final String PREFS = "agoo_stub_config";

    private Config() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getAlias(Context context) {
        return get(context, "alias");
    }

    public static void setAlias(Context context, String alias) {
        put(context, "alias", alias);
    }

    public static String getPushUserToken(Context context) {
        return get(context, "push_user_token");
    }

    public static void setPushUserToken(Context context, String token) {
        put(context, "push_user_token", token);
    }

    public static String getAppKey(Context context) {
        return get(context, "app_key");
    }

    public static String getAppSecret(Context context) {
        return get(context, "app_secret");
    }

    public static String getTtId(Context context) {
        return get(context, "tt_id");
    }

    /** So-security mode keeps the secret in a native library; this stand-in has none. */
    public static boolean isAgooSoSecurityMode(Context context) {
        return false;
    }
}
