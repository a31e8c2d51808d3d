/*
 * Handler bound to the given looper: a message with what code 1 makes the owning
 * LocalBroadcastManager run its pending broadcasts, and any other code goes to the default Handler
 * handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ActionHandler extends Handler {
    final LocalBroadcastManager owner;

    ActionHandler(LocalBroadcastManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            LocalBroadcastManager.executePendingBroadcasts(this.owner);
            return;
        default:
            super.handleMessage(message);
        }
    }
}
