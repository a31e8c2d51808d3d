package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

/**
 * Flips one privilege's isEnabled flag and redraws the list so the checkbox follows.
 */
final class PrivilegeClickListener implements android.view.View.OnClickListener {

    final PrivilegeDialogAdapter adapter;
    final int position;

    PrivilegeClickListener(PrivilegeDialogAdapter adapter1, int i) {
        adapter = adapter1;
        position = i;
    }

    public final void onClick(View view) {
        if (((PrivilegeInfo) adapter.privileges.get(position)).isEnabled) {
            ((PrivilegeInfo) adapter.privileges.get(position)).isEnabled = false;
        } else {
            ((PrivilegeInfo) adapter.privileges.get(position)).isEnabled = true;
        }
        // Without this refresh the checkbox would keep its old state until the next scroll.
        adapter.notifyDataSetChanged();
    }
}
