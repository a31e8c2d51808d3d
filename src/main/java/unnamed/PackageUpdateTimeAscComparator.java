/*
 * Ranks ToastUtil.PackageInfoWrapper entries in three tiers: the preferred flag, then score sign
 * and size, then last update time, newest first. Both arguments are cast without a check, so any
 * other element type throws ClassCastException. The update time comes from the package info, or
 * from the APK file's modification time on platforms before Gingerbread.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

/**
 * 排序规则：preferred为true的排在前面；其次按score排序（大于0的优先，数值大的靠前）；
 * 无score或score均为0时按更新时间从新到旧排列
 */
final class PackageUpdateTimeAscComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        ToastUtil.PackageInfoWrapper app1 = (ToastUtil.PackageInfoWrapper) a;
        ToastUtil.PackageInfoWrapper app2 = (ToastUtil.PackageInfoWrapper) b;
        if (app1.preferred && !app2.preferred) {
            return -1;
        }
        if (!app1.preferred && app2.preferred) {
            return 1;
        }
        // With one score null, the non-null entry goes first if its score is positive and last
        // otherwise; null vs 5 puts the 5 first, and null vs 0 puts the null first.
        if (app1.score == null && app2.score != null) {
            return app2.score > 0 ? 1 : -1;
        }
        if (app1.score != null && app2.score == null) {
            return app1.score > 0 ? -1 : 1;
        }
        // With both scores set, a positive score goes before a non-positive one. Two zeros fall
        // back to update time, and other pairs put the larger score first, so -1 comes before -4.
        if (app1.score != null && app2.score != null) {
            if (app1.score > 0 && app2.score <= 0) {
                return -1;
            }
            if (app1.score <= 0 && app2.score > 0) {
                return 1;
            }
            if (app1.score == 0 && app2.score == 0) {
                long lastUpdateTime1 = getLastUpdateTime(app1);
                long lastUpdateTime2 = getLastUpdateTime(app2);
                // Equal update times compare as equal.
                return lastUpdateTime1 > lastUpdateTime2 ? -1 : (lastUpdateTime1 < lastUpdateTime2 ? 1 : 0);
            } else if (app1.score > app2.score) {
                return -1;
            } else if (app1.score < app2.score) {
                return 1;
            } else {
                return 0;
            }
        }
        // Reached only when both scores are null, so these entries are ordered by update time
        // alone.
        long lastUpdateTime1 = getLastUpdateTime(app1);
        long lastUpdateTime2 = getLastUpdateTime(app2);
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
