package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.Comparator;

/**
 * Orders friends by sortLetters and puts "#" after every other letter. An entry with null or empty
 * letters sorts first.
 */
public final class FriendLetterComparator implements Comparator<FriendInfo> {
    public FriendLetterComparator() {
    }

    @Override
    public final int compare(FriendInfo object1, FriendInfo object2) {
        String l1 = object1.sortLetters;
        String l2 = object2.sortLetters;
        if(l1 != null && l1.length() != 0) {
            // l2 is never checked for being empty here, so an empty l2 reaches compareTo.
            if(l2 != null && l1.length() != 0) {
                if(l2.equals("#")) {
                    return l1.equals("#") ? 0 : -1;
                } else {
                    return object1.sortLetters.equals("#")?1:object1.sortLetters.compareTo(l2);
                }
            } else {
                return 1;
            }
        } else {
            return (l2 == null || l2.length() == 0) ? 0 : -1;
        }
    }
}
