/*
 * Orders LinkMatch ranges by ascending start and, for equal starts, by descending end, so the
 * longer of two matches that start together comes first, which removeOverlaps relies on.
 */
package unnamed;

import java.util.Comparator;

final class LinkRangeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        LinkMatch a = (LinkMatch) first;
        LinkMatch b = (LinkMatch) second;
        int ret;
        if (a.start < b.start) {
            ret = -1;
        } else if (a.start > b.start) {
            ret = 1;
        } else if (a.end < b.end) {
            ret = 1;
        } else if (a.end > b.end) {
            ret = -1;
        } else {
            ret = 0;
        }
        return ret;
    }

    @Override
    public final boolean equals(Object obj) {
        return false;
    }
}
