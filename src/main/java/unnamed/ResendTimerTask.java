/*
 * Task for a java.util.Timer, which runs tasks on its own background thread; it touches no views
 * and only calls postCountdownUpdate on the fragment.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

import java.util.TimerTask;

public final class ResendTimerTask extends TimerTask {
    final PhoneBindSMSCodeDialogFragment fragment;

    public ResendTimerTask(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PhoneBindSMSCodeDialogFragment.postCountdownUpdate(fragment);
    }
}
