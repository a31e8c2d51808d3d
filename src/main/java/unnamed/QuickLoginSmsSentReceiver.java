/*
 * Handles the sent-status broadcast of the quick-login upstream SMS. Success is recorded as 401
 * and a send error as 402, and an error also clears QuickLoginManager.running. Any other result
 * code is not recorded.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the outcome of the upstream SMS send and then unregisters itself.
 */
final class QuickLoginSmsSentReceiver extends BroadcastReceiver {
    QuickLoginSmsSentReceiver() {
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (getResultCode()) {
            // -1 is Activity.RESULT_OK; codes 1 to 4 are SmsManager send errors, which also stop
            // polling.
            case -1:
                BindStatsTracker.trackBindRequest("act_bind_request_result", 4, 4, 401);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                BindStatsTracker.trackBindRequest("act_bind_request_result", 4, 4, 402);
                QuickLoginManager.running = false;
                break;
            default:
                break;
        }
        // Unregisters from AccountGlobals.appContext for every result code, so the receiver must
        // have been registered on that same context.
        AccountGlobals.appContext.unregisterReceiver(this);
    }
}
