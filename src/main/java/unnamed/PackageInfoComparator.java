/*
 * Orders PackageInfo objects by package name using String.compareTo, which is case-sensitive, so
 * "Zed" sorts before "app".
 */
package unnamed;

import android.content.pm.PackageInfo;

import java.util.Comparator;

final class PackageInfoComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        PackageInfo lhs = (PackageInfo) o1;
        PackageInfo rhs = (PackageInfo) o2;
        return lhs.packageName.compareTo(rhs.packageName);
    }

}
