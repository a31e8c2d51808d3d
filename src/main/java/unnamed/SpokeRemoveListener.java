/*
 * Dialog callback that deletes the star at a fixed index from spokesman settings, or clears the
 * remembered selection.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.SpokeSettingFragment;

public final class SpokeRemoveListener implements MessageBoxDialog.MessageBoxCallback {

    final SpokeSettingFragment fragment;
    final int index;

    public SpokeRemoveListener(SpokeSettingFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onResult(boolean z) {
        SpokeSettingFragment.deleteStar(this.fragment, this.index);
        // Edit mode is re-applied from checkEditMode after the delete, so the grid reflects the
        // shorter list.
        SpokeSettingFragment.setEditMode(this.fragment, SpokeSettingFragment.checkEditMode(this.fragment));
    }

    @Override
    public final void onPositiveClick() {
        // -1 marks that no item is selected.
        this.fragment.selectedPosition = -1;
    }
}
