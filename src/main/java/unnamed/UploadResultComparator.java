/*
 * Orders upload results by ascending index, equal indexes comparing as 0; sortUploadUrls uses it
 * to put uploaded URLs back in picture order.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.Comparator;

final class UploadResultComparator implements Comparator {
    @Override
    public final int compare(Object lResult, Object rResult) {
        UploadResult l = (UploadResult) lResult;
        UploadResult r = (UploadResult) rResult;
        if (l.index == r.index) {
            return 0;
        }
        return l.index > r.index ? 1 : -1;
    }
}
