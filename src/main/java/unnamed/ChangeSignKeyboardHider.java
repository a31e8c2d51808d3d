/*
 * Runnable that, when run, shows the soft keyboard for the change-sign fragment's sign field,
 * whatever the hard keyboard state.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

public final class ChangeSignKeyboardHider implements Runnable {
    final ChangeSignFragment fragment;

    public ChangeSignKeyboardHider(ChangeSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UiHelper.showKeyboardIgnoreHardKeyboardState(ChangeSignFragment.getSignEditText(this.fragment));
    }
}
