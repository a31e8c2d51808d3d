/*
 * Click listener that reloads the group list of the GroupListFragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupListFragment;

public final class GroupListCreateClickListener implements View.OnClickListener {
    final GroupListFragment fragment;

    public GroupListCreateClickListener(GroupListFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(View view) {
        GroupListFragment.reloadGroupList(fragment);
    }
}
