/*
 * Binds a BaseGroupInfo reply to GroupInfoSimpleFragment. A finished request switches the state
 * view to content, then binds the parcelable stored under common_group_info. An error shows the
 * error state with the message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class SimpleBaseGroupInfoRequestCallback implements RequestManager.RequestListener {
    final GroupInfoSimpleFragment fragment;

    public SimpleBaseGroupInfoRequestCallback(GroupInfoSimpleFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        fragment.updateStateView(NGStateView.ViewState.CONTENT, (String) null, 0);
        // The class loader must be set before getParcelable so the bundle can recreate a
        // BaseGroupInfo; without it, unmarshalling can fail to find the class.
        bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
        // A missing key gives null, which is passed to bindGroupInfo as is.
        BaseGroupInfo groupInfo = (BaseGroupInfo) bundle.getParcelable("common_group_info");
        fragment.bindGroupInfo(groupInfo);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode,
                                     String errorMsg) {
        fragment.updateStateView(NGStateView.ViewState.ERROR, errorMsg, 0);
    }
}
