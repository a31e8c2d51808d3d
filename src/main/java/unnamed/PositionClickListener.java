/*
 * Click handler for one row of a PositionAdapter that makes the tapped position the only
 * selection, or clears it.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

final class PositionClickListener implements android.view.View.OnClickListener {

    final PositionAdapter adapter;
    final int position;

    PositionClickListener(PositionAdapter adapter1, int i) {
        adapter = adapter1;
        position = i;
    }

    public final void onClick(View view) {
        PositionInfo positioninfo = adapter.getPosition(position);
        if (positioninfo != null) {
            // Because this toggles, tapping a row that is already enabled disables it and leaves
            // nothing selected.
            positioninfo.setEnabled(!positioninfo.isEnabled());
        }
        // every other position gets disabled, so at most one stays selected
        PositionAdapter positionadapter = adapter;
        int i = position;
        for (int j = 0; j < positionadapter.positions.size(); j++) {
            if (j != i) {
                positionadapter.positions.get(j).setEnabled(false);
            }
        }
        // Without this refresh the row colors and backgrounds would not follow the new enabled
        // flags.
        adapter.notifyDataSetChanged();

        // onSelected also fires on deselection, and in that case getEnabledPosition returns null.
        if (adapter.listener != null) {
            adapter.listener.onSelected();
        }
    }
}
