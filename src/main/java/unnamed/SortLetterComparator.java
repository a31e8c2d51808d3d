/*
 * Orders PublicAccountListInfo entries by their sortLetters string, putting the "#" group after
 * all other groups and comparing other values with String.compareTo.
 */
package unnamed;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;

import java.util.Comparator;

public final class SortLetterComparator implements Comparator {
    public SortLetterComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        PublicAccountListInfo l = (PublicAccountListInfo)lhs;
        PublicAccountListInfo r = (PublicAccountListInfo)rhs;
        String left = l.sortLetters;
        String right = r.sortLetters;
        // Starts at -1, so an entry with null or empty sortLetters sorts before the other, even
        // when both are empty; a non-empty left against a null right gives 1.
        int retval = -1;
        if(left != null && left.length() != 0) {
            if(right != null && left.length() != 0) {
                // "#" always sorts after letters
                if(!right.equals("#")) {
                    if(l.sortLetters.equals("#")) {
                        retval = 1;
                    } else {
                        retval = l.sortLetters.compareTo(right);
                    }
                } else if(l.sortLetters.equals("#")) {
                    retval = 0;
                }
            } else {
                retval = 1;
            }
        }

        return retval;
    }
}
