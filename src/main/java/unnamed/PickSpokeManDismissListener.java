/*
 * Dialog callback that leaves the spokesman picker with no result.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.PickSpokeManListFragment;

public final class PickSpokeManDismissListener implements MessageBoxDialog.MessageBoxCallback {

    final PickSpokeManListFragment fragment;

    public PickSpokeManDismissListener(PickSpokeManListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean z) {
        // The result bundle is cleared before popping, so the previous screen gets null whatever
        // the boolean says.
        this.fragment.setResultBundle(null);
        this.fragment.popCurrentFragment();
    }

    @Override
    public final void onPositiveClick() {
    }
}
