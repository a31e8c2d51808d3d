/*
 * Passes each string from the captcha helper to PhoneBindDialogFragment.setChannel, on the
 * fragment of the BindRequestResultHandler that created it.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

final class PhoneBindTextCallback implements InputCallback {
    final BindRequestResultHandler parent;

    PhoneBindTextCallback(BindRequestResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onInput(String query) {
        PhoneBindDialogFragment.setChannel(parent.fragment, query);
    }
}
