package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageQueryHelper {
    /**
     * 判断指定包是否已经在本地安装.
     * <p>
     * <p>当抛出异常时, 返回 false.
     *
     * @param packageName 包名.
     * @return 如果一个安装包已经在本地安装, 返回 true, 否则返回 false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any exception, not only a missing package, counts as not installed; a null info also
        // yields false.
        boolean installed;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            installed = packageInfo != null;
        } catch (Exception e) {
            Logger.logException(e);
            installed = false;
        }
        return installed;
    }

    /**
     * Get the {@link PackageInfo} for an installed package. If the package is
     * not installed, returns null.
     */
    public static PackageInfo getPackageInfo(Context context, final String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }
}
