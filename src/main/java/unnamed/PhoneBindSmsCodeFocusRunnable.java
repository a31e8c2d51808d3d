/*
 * Moves focus to the SMS code input of the state updater's fragment and opens the soft keyboard on
 * it. Each step looks the input up again through the fragment's static accessor.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * 聚焦短信验证码输入框
 */
final class PhoneBindSmsCodeFocusRunnable implements Runnable {
    final PhoneBindStateUpdater owner;

    PhoneBindSmsCodeFocusRunnable(final PhoneBindStateUpdater owner) {
        this.owner = owner;
    }


    /**
     * The input is made focusable in both modes before requestFocus. A view that is not focusable
     * ignores the request, and the keyboard would then have no target.
     */
    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.getSmsCodeInput(owner.fragment).setFocusable(true);
        PhoneBindSMSCodeDialogFragment.getSmsCodeInput(owner.fragment).setFocusableInTouchMode(true);
        PhoneBindSMSCodeDialogFragment.getSmsCodeInput(owner.fragment).requestFocus();
        // The keyboard is requested only after the view holds focus.
        UiHelper.showKeyboard(PhoneBindSMSCodeDialogFragment.getSmsCodeInput(owner.fragment));
    }
}
