/*
 * Raw Comparator for the member list that groups members by roleType, lifting
 * ROLE_TYPE_TEMPORARY_ADMIN ahead of the other roles above 2. Within one role it puts the higher
 * memberLevel first. It keeps the fragment but never reads it.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

/**
 * Orders members by role, then by descending member level.
 */
public final class GroupMemberListRoleComparator implements Comparator {
    final GroupMemberListFragment fragment;

    public GroupMemberListRoleComparator(final GroupMemberListFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        final GroupMemberInfo groupMemberInfo = (GroupMemberInfo)o;
        final GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo)o2;
        // Role decides first. Levels are compared only when both roleType values match, because
        // every unequal pair returns inside this block.
        if (groupMemberInfo.roleType != groupMemberInfo2.roleType) {
            // Role 4 sorts before every role above 2, so among roles 3, 4 and 5 the order is 4, 3,
            // 5; otherwise a smaller role comes first.
            if (groupMemberInfo.roleType > 2 && groupMemberInfo2.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
                return 1;
            }
            if (groupMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN && groupMemberInfo2.roleType > 2) {
                return -1;
            }
            // Example: roles 1 and 3 give -1, so the role 1 member is listed first.
            if (groupMemberInfo.roleType < groupMemberInfo2.roleType) {
                return -1;
            }
            if (groupMemberInfo.roleType > groupMemberInfo2.roleType) {
                return 1;
            }
        }
        // A higher memberLevel comes first; equal levels compare as 0.
        if (groupMemberInfo.memberLevel > groupMemberInfo2.memberLevel) {
            return -1;
        }
        if (groupMemberInfo.memberLevel == groupMemberInfo2.memberLevel) {
            return 0;
        }
        return 1;
    }
}
