/*
 * Handles the group info request for GroupInfoFragment. On success, the state view switches to
 * content and the GroupInfo read from the bundle is bound. On error, the fragment shows its error
 * state with the message passed in.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class GroupInfoRequestListener implements RequestManager.RequestListener {
    final GroupInfoFragment fragment;

    public GroupInfoRequestListener(GroupInfoFragment groupInfoFragment) {
        this.fragment = groupInfoFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // Setting GroupInfo's class loader first lets getParcelable rebuild the custom Parcelable.
        bundle.setClassLoader(GroupInfo.class.getClassLoader());
        GroupInfo groupInfo = (GroupInfo) bundle.getParcelable("common_group_info");
        // Binding is skipped once the fragment is no longer added, since the reply can arrive
        // after the fragment has left its activity; the state view is still updated above.
        if (this.fragment.isAdded()) {
            this.fragment.bindGroupInfo(groupInfo);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int statusCode, String msg) {
        GroupInfoFragment.showStateView(this.fragment, NGStateView.ViewState.ERROR, msg);
    }
}
