/*
 * Same flow as SimpleBaseGroupInfoRequestCallback, but the reply is unmarshalled as a full
 * GroupInfo: a finished request sets the content state and binds the common_group_info parcelable,
 * and an error shows the error state with the message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class SimpleGroupInfoRequestCallback implements RequestManager.RequestListener {
    final GroupInfoSimpleFragment fragment;

    public SimpleGroupInfoRequestCallback(GroupInfoSimpleFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        fragment.updateStateView(NGStateView.ViewState.CONTENT, (String) null, 0);
        // GroupInfo's class loader is set first so the bundle can recreate that parcelable type
        // when it is read.
        bundle.setClassLoader(GroupInfo.class.getClassLoader());
        // A missing key gives null, which is handed to bindGroupInfo unchanged.
        GroupInfo groupInfo = (GroupInfo) bundle.getParcelable("common_group_info");
        fragment.bindGroupInfo(groupInfo);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode,
                                     String errorMsg) {
        fragment.updateStateView(NGStateView.ViewState.ERROR, errorMsg, 0);
    }
}
