/*
 * Orders friends by sortLetters: null or empty letters come first, "#" comes after every other
 * non-empty value, and the rest compare by String.compareTo.
 */
package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.Comparator;

public final class FriendLetterComparator implements Comparator<FriendInfo> {
    public FriendLetterComparator() {
    }

    @Override
    public final int compare(FriendInfo first, FriendInfo second) {
        String firstLetters = first.sortLetters;
        String secondLetters = second.sortLetters;
        if(firstLetters != null && firstLetters.length() != 0) {
            // secondLetters is never checked for being empty here, so an empty secondLetters reaches compareTo.
            if(secondLetters != null && firstLetters.length() != 0) {
                if(secondLetters.equals("#")) {
                    // For example "A" against "#" gives -1, placing "A" first.
                    return firstLetters.equals("#") ? 0 : -1;
                } else {
                    // compareTo is case-sensitive, so "B" sorts before "a".
                    return first.sortLetters.equals("#")?1:first.sortLetters.compareTo(secondLetters);
                }
            } else {
                // A null second value puts the first after it.
                return 1;
            }
        } else {
            return (secondLetters == null || secondLetters.length() == 0) ? 0 : -1;
        }
    }
}
