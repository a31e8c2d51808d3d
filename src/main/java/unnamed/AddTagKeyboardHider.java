/*
 * Runnable that, when run, shows the soft keyboard for the add-tag fragment's input field,
 * whatever the hard keyboard state.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.AddTagFragment;

public final class AddTagKeyboardHider implements Runnable {
    final AddTagFragment fragment;

    public AddTagKeyboardHider(AddTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UiHelper.showKeyboardIgnoreHardKeyboardState(AddTagFragment.getTagEditText(this.fragment));
    }
}
