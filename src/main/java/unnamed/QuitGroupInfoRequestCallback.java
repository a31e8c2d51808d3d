/*
 * Receives the group info request on the quit-group page and reaches the fragment through
 * QuitGroupIdCallback. On success it stores the parcelled BaseGroupInfo and only then starts the
 * member list load, so the two loads run in sequence. On failure it shows the error state with the
 * message and resets the fragment's loading state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class QuitGroupInfoRequestCallback implements RequestManager.RequestListener {

    final QuitGroupIdCallback idCallback;

    QuitGroupInfoRequestCallback(QuitGroupIdCallback idCallback) {
        this.idCallback = idCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Set before getParcelable so BaseGroupInfo can be rebuilt from the bundle.
        resultData.setClassLoader(BaseGroupInfo.class.getClassLoader());
        QuitGroupFragment.setGroupInfo(idCallback.fragment, (BaseGroupInfo) resultData.getParcelable("common_group_info"));
        QuitGroupFragment.loadMemberList(idCallback.fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorSubcode, String errorMessage) {
        idCallback.fragment.updateStateView(NGStateView.ViewState.ERROR, errorMessage, 0);
        QuitGroupFragment.resetLoading(idCallback.fragment);
    }
}
