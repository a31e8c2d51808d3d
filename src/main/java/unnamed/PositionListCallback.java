/*
 * Callback for the optional-position request started from a member's popup menu. It dismisses the
 * loading tip and then, if the fragment is still attached, opens the position dialog with the
 * member's ucid and the returned list. On error it shows the message as a toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

final class PositionListCallback implements BaseRequestTask.ListCallback<PositionInfo> {
    final MemberPositionMenuItemListener parentListener;

    PositionListCallback(MemberPositionMenuItemListener listener) {
        this.parentListener = listener;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> list) {
    	// The fragment and the member both come from the menu listener that created this callback.
    	parentListener.fragment.dismissLoading();
        if (parentListener.fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", parentListener.memberInfo.ucId);
            bundle.putParcelableArrayList("list", list);
            PositionDialogFragment dialogFragment = PositionDialogFragment.newInstance(bundle);
            dialogFragment.setEnvironment(parentListener.fragment.getEnvironment());
            dialogFragment.showInActivity(parentListener.fragment.getActivity());
        }
    }

    @Override
    public final void onError(long exceptionCode, int errorCode, String errorMsg) {
    	parentListener.fragment.dismissLoading();
        ToastUtil.showToast(errorMsg);
    }
}
