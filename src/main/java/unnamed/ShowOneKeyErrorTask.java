/*
 * Main-thread task for one-key bind code 180 that passes the failed SdkResponse to
 * showBindConfirmDialog on the handler's fragment.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;

final class ShowOneKeyErrorTask implements Runnable {
    final OneKeyBindResultHandler parent;
    final SdkResponse result;

    ShowOneKeyErrorTask(OneKeyBindResultHandler parent, SdkResponse result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        PhoneBindOneKeyDialogFragment.showBindConfirmDialog(parent.fragment, result);
    }
}
