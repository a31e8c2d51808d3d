package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.MemberSearchFragment$9;

import java.util.ArrayList;

/**
 * 回调请求的职位列表信息
 */
public final class PositionSelectCallback implements BaseRequestTask.ListCallback<PositionInfo> {
    final Long guildId;
    final MemberSearchFragment$9 owner;

    public PositionSelectCallback(MemberSearchFragment$9 owner, Long guildId) {
        this.owner = owner;
        this.guildId = guildId;
    }

    /**
     * Loading is dismissed before the isAdded check, so the spinner closes even if the fragment
     * has detached by then.
     */
    @Override
    public final void onSuccess(ArrayList<PositionInfo> positions) {
        owner.this$0.dismissLoading();
        // The dialog is shown only while the fragment is still attached. A late response for a
        // detached fragment is dropped.
        if (this.owner.this$0.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", owner.val$memInfo.ucId);
            bundle.putLong("guildId", this.guildId);
            bundle.putParcelableArrayList("list", positions);
            PositionDialogFragment newInstance = PositionDialogFragment.newInstance(bundle);
            newInstance.setEnvironment(owner.this$0.getEnvironment());
            newInstance.showInActivity(owner.this$0.getActivity());
        }
    }

    /**
     * Any failure just shows the server message as a toast.
     */
    @Override
    public final void onError(long code, int i, String message) {
        owner.this$0.dismissLoading();
        ToastUtil.showToast(message);
    }
}
