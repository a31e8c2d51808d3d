/*
 * Runnable that holds a handler, an IpcCallback and a Bundle, and passes the last two to the
 * handler's callBackResult on whatever thread runs it.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.BackgroundLoginHandler;

public final class LoginCallback implements Runnable {
    
    final BackgroundLoginHandler handler;
    final IpcCallback result;
    final Bundle data;

    public LoginCallback(BackgroundLoginHandler handler, IpcCallback result, Bundle data) {
        this.handler = handler;
        this.result = result;
        this.data = data;
    }
    
    @Override
    public final void run() {
        handler.callBackResult(result, data);
    }
}
