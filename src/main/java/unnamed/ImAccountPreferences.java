/*
 * Returns the SharedPreferences file for the uid in ImConfig, for example brivovia_im_42 for uid
 * 42, or null when that uid is not positive.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取与账号（用户）相关的首选项工具
 *
 */
public final class ImAccountPreferences {
    /**
     * 获取当前用户的首选项文件
     *
     * @return SharedPreferences，未登录时为 null
     */
    public static SharedPreferences getAccountPreferences() {
        // A uid of 0 or less means no user is logged in; callers must handle null.
        long uid = ImConfig.uid;
        if (uid <= 0) {
            // The missing login is logged as a warning and not thrown, so the caller's only sign
            // of it is the null.
            ImLog.warn("PreferenceUtils", "Cannot get account relative preference without login on IM Service");
            return null;
        }
        // One preferences file per uid keeps accounts apart; MODE_MULTI_PROCESS lets other
        // processes see the writes.
        return ImConfig.appContext.getSharedPreferences("brivovia_im_" + String.valueOf(uid), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }
}
