/*
 * First state of a WebViewEx load machine. Entering it resets the web view's state view, and three
 * message codes move the machine on to its loading state.
 */
package unnamed;

import android.os.Message;

import cn.brivovia.library.component.browser.WebViewEx;

public final class WebViewInitState extends LoadState {
    final WebViewEx.LoadMachine stateMachine;
    public WebViewInitState(WebViewEx.LoadMachine stateMachine) {
        super();
        this.stateMachine = stateMachine;
    }

    @Override
    public final String getName() {
        return "init state";
    }

    @Override
    public final void enter() {
        WebViewEx.updateStateView(stateMachine.webView, 0, null);
    }

    @Override
    public final boolean processMessage(Message message) {
        boolean b = false;
        // Cases 19 and 20 fall through to 21, so all three switch to loadingState and report the
        // message as handled. Any other code returns false and is left unhandled here.
        switch(message.what) {
            case 19: {
            }
            case 20: {
            }
            case 21: {
                stateMachine.transitionTo(stateMachine.loadingState);
                b = true;
                break;
            }
        }
        return b;
    }

}
