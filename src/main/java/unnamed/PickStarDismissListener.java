/*
 * Dialog callback that closes the star picker without passing back a selection.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.PickStarListFragment;

public final class PickStarDismissListener implements MessageBoxDialog.MessageBoxCallback {

    final PickStarListFragment fragment;

    public PickStarDismissListener(PickStarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean z) {
        // The result is nulled before the fragment is popped, and the dialog's boolean is not
        // read.
        this.fragment.setResultBundle(null);
        this.fragment.popCurrentFragment();
    }

    @Override
    public final void onPositiveClick() {
    }
}
