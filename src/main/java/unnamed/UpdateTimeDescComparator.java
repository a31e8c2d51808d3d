/*
 * Sorts ToastUtil.PackageInfoWrapper entries by last update time, newest first, and treats equal
 * times as equal. It uses the same pre-Gingerbread APK modification-time fallback as the
 * preference-aware comparator.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

final class UpdateTimeDescComparator implements Comparator {
    @Override
    public final int compare(Object app1, Object app2) {
        // Both arguments are cast without a check, so any other element type throws
        // ClassCastException.
        long lastUpdateTime1 = getLastUpdateTime(((ToastUtil.PackageInfoWrapper) app1));
        long lastUpdateTime2 = getLastUpdateTime(((ToastUtil.PackageInfoWrapper) app2));
        // Equal times return 0, so ties are treated as equal.
        return lastUpdateTime1 > lastUpdateTime2 ? -1 : (lastUpdateTime1 < lastUpdateTime2 ? 1 : 0);
    }

    /**
     * 获取最后更新时间
     */
    private static long getLastUpdateTime(ToastUtil.PackageInfoWrapper app) {
        // ApplicationInfo.lastUpdateTime exists from API 9; older platforms use the modification
        // time of the APK at sourceDir.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? app.appInfo.lastUpdateTime : new File(app.appInfo.sourceDir).lastModified();
    }
};
