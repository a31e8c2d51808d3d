/*
 * Retry handler for the member level names page; a click has the fragment load the level names
 * again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;

public final class MemberLevelNamesClickListener implements View.OnClickListener {
  final GroupSetMemberLevelNamesFragment fragment;

  public MemberLevelNamesClickListener(GroupSetMemberLevelNamesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    GroupSetMemberLevelNamesFragment.reloadLevelNames(this.fragment);
  }
}
