/*
 * Puts the message in the title of an AnimationsToastInfo and hands it to AnimationsToastHelper
 * with the fragment's current activity, to show it or queue it.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

public final class ShowToastTask implements Runnable {
    final PhoneBindOneKeyDialogFragment fragment;
    final String message;

    public ShowToastTask(PhoneBindOneKeyDialogFragment fragment, String toast_text) {
        this.fragment = fragment;
        message = toast_text;
    }

    @Override
    public final void run() {
        AnimationsToastInfo toast = new AnimationsToastInfo();
        toast.title = message;
        AnimationsToastHelper.showOrQueue(toast, fragment.getActivity());
    }
}
