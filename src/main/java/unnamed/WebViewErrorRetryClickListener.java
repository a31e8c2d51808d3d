/*
 * Retry handler for the web view's error state: a tap sends a message to the owning state machine
 * rather than reloading directly.
 */
package unnamed;

import android.view.View;

final class WebViewErrorRetryClickListener implements View.OnClickListener {
    final ErrorState owner;
    WebViewErrorRetryClickListener(final ErrorState owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // message 17 reloads the page
        owner.stateMachine.sendMessage(17);
    }
}
