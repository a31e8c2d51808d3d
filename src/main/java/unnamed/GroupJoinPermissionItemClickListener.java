/*
 * Handles a pick from the join permission list dialog by dismissing the dialog, then asking the
 * fragment to update the join permission.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;

public final class GroupJoinPermissionItemClickListener implements AdapterView.OnItemClickListener {
    final GroupManageFragment fragment;
    final Dialog dialog;

    public GroupJoinPermissionItemClickListener(GroupManageFragment frag, Dialog dia) {
        fragment = frag;
        dialog = dia;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The list position is shifted by one: row 0 becomes permission 1 and row 2 becomes 3, the
        // values the request callback records stats for.
        GroupManageFragment.updateJoinPermission(fragment, position + 1);
    }
}
