/*
 * Dialog action for leaving a group. On confirm it sends the quit endpoint with the fragment's
 * group id and ucid under the member-manage message. The success toast is on, and a quit result
 * listener wraps this action.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.MemberPageQuitGroupListener;

public final class QuitGroupAction implements MessageDialog.ActionCallback {
    public final GroupMemberInfoFragment.MemberMenuAction owner;

    public QuitGroupAction(final GroupMemberInfoFragment.MemberMenuAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        final Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.quit");
        bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(this.owner.fragment));
        bundle.putLong("ucid", GroupMemberInfoFragment.getUcid(this.owner.fragment));
        bundle.putBoolean("show_toast_success", true);
        // Uses the same message key as the delete action; only the generic_url tells the two
        // requests apart.
        this.owner.fragment.sendMessageForResult("im_group_group_member_manage", bundle,
                new MemberPageQuitGroupListener(this));
    }
}
