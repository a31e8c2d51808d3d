/*
 * Keeps one NGLocationInfo in preferences under a key built from the user's ucid. It writes the
 * info as text and reads it back through NGLocationInfo's parser. Freshness is judged from the
 * stored lastModifyTime.
 */
package unnamed;

import cn.brivovia.location.model.NGLocationInfo;

/**
 * 定位信息缓存，保存在偏好设置中
 */
public final class UserLocationCache {

    /**
     * Set only by the static block below. Every save and load reads it at call time.
     */
    public static String cacheKey;

    /**
     * 定位缓存未过期时间（缓存有效期）
     */
    private final static int CACHED_EXPIRED_TIME = 5 * 60 * 1000;//5分钟过期

    /**
     * 保存定位信息到preference
     *
     * @param info
     */
    public static void saveLocation(NGLocationInfo info) {
        // Serialized with toString(); loadLocation parses it back with formatFromString, so the
        // two formats must stay in step.
        SettingsManager.getInstance().getPreferences().putString(cacheKey, info.toString());
    }

    /**
     * 从Preference中得到定位信息
     */
    public static NGLocationInfo loadLocation() {
        // When nothing is stored, this reads "" and the result is handed to the parser.
        return NGLocationInfo.formatFromString(SettingsManager.getInstance().getPreferences().getString(cacheKey, ""));
    }

    /**
     * 缓存是否过期
     *
     * @return
     */
    public static boolean isCacheExpired() {
        boolean isExpired = true;
        NGLocationInfo info = loadLocation();
        // With no usable entry, the cache counts as expired. Example: saved at t, checked at t +
        // 300001 ms gives expired.
        if (info != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // A lastModifyTime in the future gives a negative interval, which counts as fresh.
            long interval = currentTimeMillis - info.lastModifyTime;
            // Both numbers are logged on every check. For example, interval 120000 against 300000
            // is not expired.
            Logger.info("checkCacheExpired>>>interval>" + interval + ">expiredTime>" + CACHED_EXPIRED_TIME, new Object[0]);
            // The bound is exclusive: an entry exactly 300000 ms old is still fresh.
            if (interval > CACHED_EXPIRED_TIME) {
                isExpired = true;
            } else {
                isExpired = false;
            }
        }
        return isExpired;
    }

    static {
        // The key is fixed once when the class loads, so a later account change keeps using the
        // earlier prefix.
        AccountState.getInstance().getAccountInfo();
        // With a ucid of 42, for example, the key is "42location_info".
        cacheKey = UserSession.getUcid()+ "location_info";
    }
}
