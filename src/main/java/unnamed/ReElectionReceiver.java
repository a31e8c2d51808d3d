/*
 * Broadcast receiver that, on the "agoo_action_re_election" action, posts message 5 to the
 * PushService's handler to start a new election.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.android.agoo.impl.PushService;

public final class ReElectionReceiver extends BroadcastReceiver {
    final PushService service;

    public ReElectionReceiver(PushService svc) {
        super();
        service = svc;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (TextUtils.equals("agoo_action_re_election", intent.getAction())) {
                PushService.c(service).sendEmptyMessage(5);
            }
        } catch (Throwable e) {
            PushLogger.error("onReceive", e);
        }
    }
}
