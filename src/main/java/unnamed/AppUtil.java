/*
 * Answers two package-manager questions for a Context: whether this package has been granted a
 * permission, and what its version name is. Both return a default instead of throwing.
 */
package unnamed;

import android.content.Context;

public final class AppUtil
{
    public static boolean hasPermission(final Context context, final String permission) {
        boolean hasPermission = false;
        if (StringUtil.isBlank(permission)) {
            LogUtil.debug("CommonUtil", "hasPermission", "输入的permission为空");
        }
        else if (context != null && 0 == context.getPackageManager().checkPermission(permission, context.getPackageName())) {
            hasPermission = true;
        }
        return hasPermission;
    }
    
    public static String getVersionName(final Context context) {
        String versionName = "";
        try {
            // A null context or a failed lookup is swallowed below, so callers get "" rather than
            // an exception.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception ex) {}
        return versionName;
    }
}
