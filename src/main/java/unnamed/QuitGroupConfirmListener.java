/*
 * Confirm action of the quit-group dialog. It builds a member-quit request for the current user's
 * ucid and the fragment's group, sends it as the im_group_group_member_manage message, and lets
 * QuitGroupResultListener handle the result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;
import cn.brivovia.im.biz.group.fragment.QuitGroupResultListener;

public final class QuitGroupConfirmListener implements MessageDialog.ActionCallback {
    /**
     * Public, so QuitGroupResultListener, which is in another package, can reach the fragment
     * through this listener.
     */
    public final GroupInfoFragment fragment;

    public QuitGroupConfirmListener(GroupInfoFragment groupInfoFragment) {
        this.fragment = groupInfoFragment;
    }

    @Override
    public final void onAction() {
        AccountState.getInstance().getAccountInfo();
        long ucid = UserSession.getUcid();
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.quit");
        bundle.putLong("group_id", this.fragment.groupInfo.groupId);
        bundle.putLong("ucid", ucid);
        bundle.putBoolean("show_toast_success", true);
        this.fragment.sendMessageForResult("im_group_group_member_manage", bundle, new QuitGroupResultListener(this, ucid));
    }
}
