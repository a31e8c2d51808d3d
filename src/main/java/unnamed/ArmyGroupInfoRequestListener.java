/*
 * Handles the group info request for ArmyGroupInfoFragment. On success, the state view switches to
 * content and the BaseGroupInfo read from the bundle is bound to the fragment. On error, the
 * fragment shows an error state with either the message passed in or, for one code, a local
 * string.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

final class ArmyGroupInfoRequestListener implements RequestManager.RequestListener {
    final ArmyGroupInfoCallback callback;

    ArmyGroupInfoRequestListener(ArmyGroupInfoCallback armyGroupInfoCallback) {
        this.callback = armyGroupInfoCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.callback.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // The bundle needs BaseGroupInfo's class loader before getParcelable, or Android cannot
        // rebuild the custom Parcelable.
        bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
        BaseGroupInfo parcelable = (BaseGroupInfo) bundle.getParcelable("common_group_info");
        ArmyGroupInfoFragment armyGroupInfoFragment = this.callback.fragment;
        armyGroupInfoFragment.bindGroupInfo(parcelable);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int statusCode, String message) {
        // the member is not in the current guild
        if (code == 5002206) {
            // Only this code swaps in a local resource string; every other code keeps the message
            // passed to the callback.
            message = ArmyGroupInfoFragment.getApplication(this.callback.fragment).getString(R.string.group_member_not_in_current_guild);
        }
        ArmyGroupInfoFragment.showState(this.callback.fragment, NGStateView.ViewState.ERROR, message);
    }
}
