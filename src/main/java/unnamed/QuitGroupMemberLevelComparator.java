package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.util.Comparator;

public final class QuitGroupMemberLevelComparator implements Comparator {
  final QuitGroupFragment fragment;

  /**
   * Orders members by ascending memberLevel; equal levels compare as 0.
   */
  public QuitGroupMemberLevelComparator(QuitGroupFragment paramQuitGroupFragment) {
    this.fragment = paramQuitGroupFragment;
  }

  /**
   * Raw Comparator: a non-GroupMemberInfo element throws ClassCastException.
   */
  @Override
  public final int compare(Object paramObject1, Object paramObject2) {
    GroupMemberInfo localGroupMemberInfo1 = (GroupMemberInfo) paramObject1;
    GroupMemberInfo localGroupMemberInfo2 = (GroupMemberInfo) paramObject2;
    if (localGroupMemberInfo1.memberLevel < localGroupMemberInfo2.memberLevel)
      return -1;
    if (localGroupMemberInfo1.memberLevel == localGroupMemberInfo2.memberLevel)
      return 0;
    return 1;
  }
}
