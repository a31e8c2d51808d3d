/*
 * Runnable that gives focus to the fragment's SMS code input and shows the soft keyboard through
 * UiHelper; it touches views, so it belongs on the main thread.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class CancelRequestTask implements Runnable {
    final PhoneBindSMSCodeDialogFragment fragment;

    public CancelRequestTask(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UiHelper.focusAndShowKeyboard(PhoneBindSMSCodeDialogFragment.getSmsCodeInput(fragment));
    }
}
