package unnamed;

import android.os.Message;

import cn.brivovia.library.component.browser.WebViewEx;

public final class InitState2 extends LoadState {
    final WebViewEx.LoadMachine stateMachine;
    public InitState2(WebViewEx.LoadMachine stateMachine) {
        super();
        this.stateMachine = stateMachine;
    }

    @Override
    public final String getStateName() {
        return "init state";
    }

    @Override
    public final void onEnter() {
        WebViewEx.updateStateView(stateMachine.webView, 0, null);
    }

    @Override
    public final boolean handleMessage(Message message) {
        boolean b = false;
        switch(message.what) {
            case 19: {
            }
            case 20: {
            }
            case 21: {
                stateMachine.transitionTo((StateEvent) stateMachine.loadingState);
                b = true;
                break;
            }
        }
        return b;
    }

}
