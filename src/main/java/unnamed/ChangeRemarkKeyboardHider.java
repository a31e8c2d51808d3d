/*
 * Runnable that, when run, shows the soft keyboard for the change-remark fragment's remark field,
 * whatever the hard keyboard state.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeRemarkFragment;

public final class ChangeRemarkKeyboardHider implements Runnable {
    final ChangeRemarkFragment fragment;

    public ChangeRemarkKeyboardHider(ChangeRemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UiHelper.showKeyboardIgnoreHardKeyboardState(ChangeRemarkFragment.getRemarkEditText(this.fragment));
    }
}
