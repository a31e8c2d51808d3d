/*
 * Runnable that, when run, shows the soft keyboard for the change-nickname fragment's input field,
 * whatever the hard keyboard state.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeNickNameFragment;

public final class ChangeNickNameKeyboardHider implements Runnable {
    final ChangeNickNameFragment fragment;

    public ChangeNickNameKeyboardHider(ChangeNickNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UiHelper.showKeyboardIgnoreHardKeyboardState(ChangeNickNameFragment.getNickNameEditText(this.fragment));
    }
}
