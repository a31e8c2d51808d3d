/*
 * Opens ComplainFragment through the controller, with the original message Bundle as its
 * arguments; ComplainController schedules this to run once the user is logged in.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.complain.ComplainFragment;

final class ShowChatEditRunnable implements Runnable {
    final ComplainController controller;
    final Bundle args;
    ShowChatEditRunnable(ComplainController controller, Bundle mBundle) {
        this.controller = controller;
        this.args = mBundle;
    }
    @Override
    public final void run() {
        this.controller.startFragment(ComplainFragment.class, this.args);
    }
}
