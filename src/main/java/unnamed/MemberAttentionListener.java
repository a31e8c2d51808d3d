/*
 * Follow-button callback for the member info screen that records a btn_attention event, passing
 * the two strings it receives through unchanged.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;

// 统计关注按钮的点击情况
public final class MemberAttentionListener implements FollowClickCallback {
    final GroupMemberInfoFragment fragment;

    public MemberAttentionListener(GroupMemberInfoFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onFollowClick(String first, String second) { StatManager.getInstance().recordEventFull("btn_attention", "im_ptqmp", first, second); }
}
