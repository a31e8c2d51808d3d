/*
 * Error state of the web view's load state machine. On entry it resets the view's error flag,
 * points the NGStateView's retry button at this state and shows state view 3 with the error
 * description. While in this state, messages 20 and 21 move the machine to loading, and message 17
 * reloads the page before doing the same.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

public final class ErrorState extends LoadState {
    final WebViewEx.LoadMachine stateMachine;
    public ErrorState(final WebViewEx.LoadMachine stateMachine) {
        super();
        this.stateMachine = stateMachine;
    }

    @Override
    public final String getName() {
        return "error state";
    }

    @Override
    public final void enter() {
        WebViewEx.resetErrorState(stateMachine.webView);
        View parentView = (View)stateMachine.webView.getParent();
        if(parentView != null) {
            // The error container is looked up in the web view's parent. If there is no parent, or
            // the view is not an NGStateView, no retry listener is attached.
            View stateView = parentView.findViewById(R.id.special_container);
            if(stateView != null && (stateView instanceof NGStateView)) {
                ((NGStateView)stateView).setErrorClickListener(new WebViewErrorRetryClickListener(this));
            }
        }

        WebViewEx.updateStateView(stateMachine.webView, 3, WebViewEx.getErrorDescription(stateMachine.webView));
    }

    @Override
    public final boolean processMessage(Message message) {
        boolean b = true;
        // Returning false for any other message leaves it for the machine's other handling.
        switch(message.what) {
            case 20:
            case 21: {
                this.stateMachine.transitionTo(this.stateMachine.loadingState);
                return b;
            }
            case 17: {
                WebViewEx.reloadPage(this.stateMachine.webView);
                this.stateMachine.transitionTo(this.stateMachine.loadingState);
                return b;
            }
        }

        return false;
    }

}
