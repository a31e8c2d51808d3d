/*
 * Dialog action that removes a member from a group. On confirm it builds a bundle with the delete
 * endpoint and the fragment's group id and member ucid. It sends this under the member-manage
 * message, with a result listener that wraps this action.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.DeleteMemberResultListener;

public final class DeleteMemberAction implements MessageDialog.ActionCallback {
    public final GroupMemberInfoFragment.MemberMenuAction owner;

    public DeleteMemberAction(final GroupMemberInfoFragment.MemberMenuAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        final Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.delete");
        bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(this.owner.fragment));
        bundle.putLong("ucid", GroupMemberInfoFragment.getUcid(this.owner.fragment));
        // The success toast is on here, unlike the ban request, which turns it off.
        bundle.putBoolean("show_toast_success", true);
        this.owner.fragment.sendMessageForResult("im_group_group_member_manage", bundle,
                new DeleteMemberResultListener(this));
    }
}
