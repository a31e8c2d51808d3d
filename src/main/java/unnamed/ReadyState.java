/*
 * Ready state of the web view's load state machine. On entry it falls through to the error state
 * if the view has recorded an error; otherwise it shows the core view and state view 2. Messages
 * 20 and 21 return to loading, message 15 goes to error, and message 17 reloads the page and then
 * returns to loading.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import cn.brivovia.library.component.browser.WebViewEx;

public final class ReadyState extends LoadState {
    final WebViewEx.LoadMachine stateMachine;
    public ReadyState(WebViewEx.LoadMachine stateMachine) {
        super();
        this.stateMachine = stateMachine;
    }

    @Override
    public final String getName() {
        return "content state";
    }

    @Override
    public final void enter() {
        // This check makes a load that reported an error show the error view even though the
        // message that led here was the ready message.
        if (WebViewEx.hasReceivedError(stateMachine.webView)) {
            stateMachine.transitionTo(stateMachine.errorState);
            return;
        }

        if (stateMachine.webView.getCoreView() != null) {
            stateMachine.webView.getCoreView().setVisibility(View.VISIBLE);
        }

        // Reached only when no error was recorded, because the error branch above returns early.
        WebViewEx.updateStateView(stateMachine.webView, 2, null);
    }

    @Override
    public final boolean processMessage(Message message) {
        boolean b = true;
        switch(message.what) {
            case 20:
            case 21: {
                this.stateMachine.transitionTo(this.stateMachine.loadingState);
                return b;
            }
            case 15: {
                this.stateMachine.transitionTo(this.stateMachine.errorState);
                return b;
            }
            case 17: {
                WebViewEx.reloadPage(this.stateMachine.webView);
                this.stateMachine.transitionTo(this.stateMachine.loadingState);
                return b;
            }
            default:
                return false;
        }
    }

}
