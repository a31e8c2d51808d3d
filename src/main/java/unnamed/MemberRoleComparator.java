/*
 * Orders GroupMemberInfo entries by role and then by guild level. A temporary admin sorts ahead of
 * any member whose roleType is above 2 and who is not a temporary admin. Other roles sort by
 * ascending roleType, and members with the same roleType sort by guildMemberLevel, highest first.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.ArmyGuildGroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

public final class MemberRoleComparator implements Comparator {
    final ArmyGuildGroupMemberListFragment fragment;

    public MemberRoleComparator(ArmyGuildGroupMemberListFragment armyGuildGroupMemberListFragment) {
        this.fragment = armyGuildGroupMemberListFragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) left;
        GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) right;
        // When left's role is above 2 and not temporary admin while right is a temporary admin,
        // this test fails and the final return of 1 puts right first.
        if (groupMemberInfo.roleType <= 2 || groupMemberInfo2.roleType != GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN || groupMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) {
            if ((groupMemberInfo.roleType == GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN && groupMemberInfo2.roleType > 2 && groupMemberInfo2.roleType != GroupMemberInfo.ROLE_TYPE_TEMPORARY_ADMIN) || groupMemberInfo.roleType < groupMemberInfo2.roleType) {
                return -1;
            }
            if (groupMemberInfo.roleType <= groupMemberInfo2.roleType) {
                // Reached only for equal roleType; for example, levels 5 and 2 give -1, so the
                // level-5 member comes first, and a lower left level falls through to 1.
                if (groupMemberInfo.guildMemberLevel > groupMemberInfo2.guildMemberLevel) {
                    return -1;
                }
                if (groupMemberInfo.guildMemberLevel == groupMemberInfo2.guildMemberLevel) {
                    return 0;
                }
            }
        }
        return 1;
    }
}
