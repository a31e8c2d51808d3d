/*
 * Adapter selection listener that calls the dialog's static refreshButton, for the fragment it was
 * built with, each time a position is selected.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;

public final class PositionDialogDismissCallback implements PositionAdapter.SelectionListener {

    final PositionDialogFragment fragment;


    public PositionDialogDismissCallback(PositionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        PositionDialogFragment.refreshButton(this.fragment);
    }
}
