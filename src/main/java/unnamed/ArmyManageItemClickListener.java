/*
 * Item click listener for a choice dialog in ArmyGroupManageFragment; it closes the dialog and
 * submits the picked join permission for the fragment's guild.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;

public final class ArmyManageItemClickListener implements AdapterView.OnItemClickListener {
    final ArmyGroupManageFragment fragment;
    final Dialog dialog;

    public ArmyManageItemClickListener(ArmyGroupManageFragment armyGroupManageFragment, Dialog dialog) {
        this.fragment = armyGroupManageFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.dialog.dismiss();
        // The permission is the row position plus one, so the first row (position 0) submits 1 and
        // the third row submits 3.
        ArmyGroupManageFragment.submitJoinPermission(this.fragment, ArmyGroupManageFragment.getGuildId(this.fragment), position + 1);
    }
}
