/*
 * Drives the one-second countdown of a PhoneVerifyView: each message lowers the view's counter,
 * re-posts itself and refreshes the get-code button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    final PhoneVerifyView view;

    CountdownHandler(PhoneVerifyView phoneverifyview) {
        super();
        view = phoneverifyview;
    }

    @Override
    public final void handleMessage(Message message) {
        view.countdown--;
        // Posted before updateCountdown so that, when the count reaches zero, its
        // removeMessages(1) cancels this pending tick and ends the loop.
        view.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
        view.updateCountdown(view.countdown);
    }
}
