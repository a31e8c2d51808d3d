/*
 * Handles the group list request for the group picker: it hands the parceled group list to the
 * picker's adapter and switches the state view to content, empty or error. A null result bundle
 * and a request error both show the error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.biz.picker.GroupPickerFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

public final class GroupListRequestListener implements RequestManager.RequestListener {

    final GroupPickerFragment fragment;


    public GroupListRequestListener(GroupPickerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle == null) {
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        } else {
            // The class loader is set before reading so the GroupInfo parcelables in the bundle
            // can be unmarshalled.
            bundle.setClassLoader(GroupInfo.class.getClassLoader());
            List groups = bundle.getParcelableArrayList("groupList");
            // The adapter gets the list even when it is null or empty, before the state view is
            // chosen.
            GroupPickerFragment.getAdapter(fragment).setGroups(groups);
            if (groups != null && !groups.isEmpty()) {
                fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            } else {

                // The empty state shows the group_list_empty string as its text.
                GroupPickerFragment.showState(fragment, NGStateView.ViewState.EMPTY, GroupPickerFragment.getApplication(fragment).getString(R.string.group_list_empty));
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s) {
        fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
    }

}
