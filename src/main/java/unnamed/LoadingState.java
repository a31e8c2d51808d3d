/*
 * Loading state of the web view's load state machine. On entry it shows state view 1, restarts the
 * load timeout and hides the core view while the page loads. Messages 15 and 18 lead to the error
 * state and message 14 leads to ready. Message 12 also leads to ready, but only when the view is
 * not using local resources. Every transition cancels the pending timeout.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import cn.brivovia.library.component.browser.WebViewEx;

public final class LoadingState extends LoadState {
    final WebViewEx.LoadMachine stateMachine;
    public LoadingState(WebViewEx.LoadMachine stateMachine) {
        super();
        this.stateMachine = stateMachine;
    }

    @Override
    public final String getName() {
        return "loading state";
    }

    @Override
    public final void enter() {
        WebViewEx.updateStateView(this.stateMachine.webView, 1, null);
        // Any earlier timeout is cancelled first, so re-entering this state leaves only one
        // timeout pending.
        this.stateMachine.cancelTimeout();
        HierarchicalStateMachine machine = this.stateMachine;
        // Without a handler no timeout is scheduled, so only messages 15, 12 or 14 can leave this
        // state.
        if(machine.smHandler != null) {
            // message 18 is the load timeout
            machine.smHandler.sendMessageDelayed(machine.obtainMessage(18), 30000);
        }

        if(this.stateMachine.webView.getCoreView() != null) {
            // The page is hidden until the ready state makes it visible again.
            this.stateMachine.webView.getCoreView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final boolean processMessage(Message message) {
        boolean b = true;
        switch(message.what) {
            case 15: 
            case 18: {
                this.stateMachine.transitionTo(this.stateMachine.errorState);
                this.stateMachine.cancelTimeout();
                return b;
            }
            case 12: {
                // When local resources are in use, message 12 is consumed but the state stays in
                // loading, and the timeout keeps running until 14, 15 or 18 arrives.
                if(!WebViewEx.isUseLocalResources(this.stateMachine.webView)) {
                    this.stateMachine.transitionTo(this.stateMachine.readyState);
                    this.stateMachine.cancelTimeout();
                }

                return b;
            }
            case 14: {
                this.stateMachine.transitionTo(this.stateMachine.readyState);
                this.stateMachine.cancelTimeout();
                return b;
            }
            default:
                return false;
        }
    }

}
