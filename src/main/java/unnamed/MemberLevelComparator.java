/*
 * Orders GroupMemberInfo entries by guildMemberLevel in ascending order; both arguments must be
 * GroupMemberInfo, or the casts throw ClassCastException.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.ArmyGuildGroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

public final class MemberLevelComparator implements Comparator {
    final ArmyGuildGroupMemberListFragment fragment;

    public MemberLevelComparator(ArmyGuildGroupMemberListFragment armyGuildGroupMemberListFragment) {
        this.fragment = armyGuildGroupMemberListFragment;
    }

    @Override
    public final int compare(Object left, Object right) {
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) left;
        GroupMemberInfo groupMemberInfo2 = (GroupMemberInfo) right;
        // A lower level returns -1, an equal level 0 and a higher level 1; for example, levels 3
        // and 7 give -1, so the level-3 member sorts first.
        if (groupMemberInfo.guildMemberLevel < groupMemberInfo2.guildMemberLevel) {
            return -1;
        }
        return groupMemberInfo.guildMemberLevel == groupMemberInfo2.guildMemberLevel ? 0 : 1;
    }
}
