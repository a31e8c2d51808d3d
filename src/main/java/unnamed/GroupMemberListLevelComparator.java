/*
 * Raw Comparator over GroupMemberInfo items for the member list that ranks lower memberLevel
 * values first; it stores the fragment reference but compare never reads it.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

/**
 * Orders members by ascending memberLevel only; role is ignored.
 */
public final class GroupMemberListLevelComparator implements Comparator {
    final GroupMemberListFragment fragment;

    public GroupMemberListLevelComparator(final GroupMemberListFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        // Both casts throw ClassCastException if the sorted list holds anything but
        // GroupMemberInfo. Example: levels 2 and 5 give -1, so the level 2 member sorts first.
        final GroupMemberInfo groupMemberInfo = (GroupMemberInfo)o;
        final GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo)o2;
        // Compares levels directly, so equal levels return 0 and their order is left to the sort.
        if (groupMemberInfo.memberLevel < groupMemberInfo2.memberLevel) {
            return -1;
        }
        if (groupMemberInfo.memberLevel == groupMemberInfo2.memberLevel) {
            return 0;
        }
        return 1;
    }
}
