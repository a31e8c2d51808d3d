/*
 * Click handler that flips the isEnabled flag of one privilege in a PrivilegeDialogAdapter and
 * refreshes the list. Unlike PositionClickListener it leaves the other entries alone, so several
 * can be enabled at once.
 */
package unnamed;

import android.view.View;


final class PrivilegeClickListener implements android.view.View.OnClickListener {

    final PrivilegeDialogAdapter adapter;
    final int position;

    PrivilegeClickListener(PrivilegeDialogAdapter adapter1, int i) {
        adapter = adapter1;
        position = i;
    }

    public final void onClick(View view) {
        if (adapter.privileges.get(position).isEnabled) {
            adapter.privileges.get(position).isEnabled = false;
        } else {
            adapter.privileges.get(position).isEnabled = true;
        }
        adapter.notifyDataSetChanged();
    }
}
