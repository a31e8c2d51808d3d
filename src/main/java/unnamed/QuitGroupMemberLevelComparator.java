/*
 * Sort order for the quit-group member list: it compares two GroupMemberInfo entries by
 * memberLevel, lowest first.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

public final class QuitGroupMemberLevelComparator implements Comparator {
  final QuitGroupFragment fragment;

  /**
   * Orders members by ascending memberLevel; equal levels compare as 0.
   */
  public QuitGroupMemberLevelComparator(QuitGroupFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Raw Comparator: a non-GroupMemberInfo element throws ClassCastException.
   */
  @Override
  public final int compare(Object lhs, Object rhs) {
    GroupMemberInfo first = (GroupMemberInfo) lhs;
    GroupMemberInfo second = (GroupMemberInfo) rhs;
    // For example, levels 2 and 5 give -1, 5 and 2 give 1, and 3 and 3 give 0.
    if (first.memberLevel < second.memberLevel)
      return -1;
    if (first.memberLevel == second.memberLevel)
      return 0;
    return 1;
  }
}
