/*
 * Receives the position list requested for one guild member and shows it in a
 * PositionDialogFragment. It reaches the member and the hosting fragment through the owner
 * callback, so those must still be set when the answer comes back. Both outcomes dismiss the
 * fragment's loading indicator first.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.UnActivatePositionSelectCallback;

import java.util.ArrayList;

/**
 * 回调请求的职位列表信息
 */
public final class VicePresidentPositionListener implements BaseRequestTask.ListCallback<PositionInfo> {
    /**
     * A boxed Long; putLong unboxes it, so it must be non-null by the time onSuccess runs.
     */
    final Long guildId;
    final UnActivatePositionSelectCallback owner;

    public VicePresidentPositionListener(UnActivatePositionSelectCallback owner, Long guildId) {
        this.owner = owner;
        this.guildId = guildId;
    }

    /**
     * Loading is dismissed before the isAdded check, so it always closes. The dialog appears only
     * while the fragment is attached.
     */
    @Override
    public final void onSuccess(ArrayList<PositionInfo> positions) {
        this.owner.fragment.dismissLoading();
        if (this.owner.fragment.isAdded()) {
            Bundle bundle = new Bundle();
            // The dialog's arguments carry the member's ucId, this guild and the full list, with
            // the list sent as parcelables.
            bundle.putLong("ucid", this.owner.memberInfo.ucId);
            bundle.putLong("guildId", this.guildId);
            bundle.putParcelableArrayList("list", positions);
            PositionDialogFragment newInstance = PositionDialogFragment.newInstance(bundle);
            // The dialog takes the opening fragment's environment before it is shown.
            newInstance.setEnvironment(this.owner.fragment.getEnvironment());
            // getActivity is non-null here because isAdded was checked just above.
            newInstance.showInActivity(this.owner.fragment.getActivity());
        }
    }

    /**
     * Any failure just shows the server message as a toast.
     */
    @Override
    public final void onError(long code, int i, String message) {
        this.owner.fragment.dismissLoading();
        // The toast shows only the message; the code and the int argument are not used.
        ToastUtil.showToast(message);
    }
}
