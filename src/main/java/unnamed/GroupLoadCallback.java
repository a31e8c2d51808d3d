package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.List;

/**
 * Receives the group list from GroupDataManager; a null result means the load failed, and an empty
 * list means the user has no groups.
 */
final class GroupLoadCallback implements Callback {

    GroupLoadCallback(GroupListWindow fragment) {
        this.fragment = fragment;
    }

    final GroupListWindow fragment;

    @Override
    public final void accept(Object param) {
        List<GroupInfo> groups = (List<GroupInfo>) param;

        // The loading view is hidden first so the error state or the list can replace it.
        CommonViewHelper.toggleLoadingView(fragment.loadingView, false);
        if (groups != null) {
            // if group list is empty,show a message tip
            if (groups.size() == 0) {
                fragment.emptyNoticeView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyNoticeView.setVisibility(View.GONE);
            }
            fragment.adapter.setGroups(groups);
        } else {
            // map null to network error
            CommonViewHelper.showNetworkError(fragment.loadingView, fragment);
        }
    }
}
