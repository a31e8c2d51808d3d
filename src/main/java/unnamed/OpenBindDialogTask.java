/*
 * Main-thread task that opens PhoneBindDialogFragment after a one-key bind failed with a code
 * other than 178 or 180.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;

import jiuyou.gx.R;

final class OpenBindDialogTask implements Runnable {
    final OneKeyBindResultHandler parent;

    OpenBindDialogTask(OneKeyBindResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The arguments go in an inner bundle stored under "args" in the outer bundle given to
        // launchSubFragment; the inner bundle carries a2, a title from bind_fail_please_continue,
        // and type 3.
        Bundle inner = new Bundle();
        inner.putString("a2", "yjsb");
        inner.putString("title", PhoneBindOneKeyDialogFragment.getApplication(parent.fragment).getString(R.string.bind_fail_please_continue));
        inner.putInt("type", 3);
        Bundle outer = new Bundle();
        outer.putBundle("args", inner);
        PhoneBindOneKeyDialogFragment.launchSubFragment(PhoneBindDialogFragment.class.getName(), outer);
    }
}
