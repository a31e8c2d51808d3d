package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment$8;

import java.util.ArrayList;

/**
 * 回调请求的职位列表信息
 */
public final class UnActivatePositionSelectCallback implements BaseRequestTask.ListCallback<PositionInfo> {
    final Long guildId;
    final MemberUnActivateFragment$8 owner;

    public UnActivatePositionSelectCallback(MemberUnActivateFragment$8 owner, Long guildId) {
        this.owner = owner;
        this.guildId = guildId;
    }

    /**
     * Loading is dismissed before the isAdded check, so it always closes. The dialog appears only
     * while the fragment is attached.
     */
    @Override
    public final void onSuccess(ArrayList<PositionInfo> positions) {
        this.owner.this$0.dismissLoading();
        if (this.owner.this$0.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.owner.val$memInfo.ucId);
            bundle.putLong("guildId", this.guildId);
            bundle.putParcelableArrayList("list", positions);
            PositionDialogFragment newInstance = PositionDialogFragment.newInstance(bundle);
            newInstance.setEnvironment(this.owner.this$0.getEnvironment());
            newInstance.showInActivity(this.owner.this$0.getActivity());
        }
    }

    /**
     * Any failure just shows the server message as a toast.
     */
    @Override
    public final void onError(long code, int i, String message) {
        this.owner.this$0.dismissLoading();
        ToastUtil.showToast(message);
    }
}
