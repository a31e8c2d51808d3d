/*
 * Click handler that makes the group picker fragment request its groups again; the clicked view is
 * not read.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.picker.GroupPickerFragment;

public final class GroupPickerClickListener implements View.OnClickListener {

    final GroupPickerFragment fragment;


    public GroupPickerClickListener(GroupPickerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        GroupPickerFragment.requestGroups(fragment);
    }

}
