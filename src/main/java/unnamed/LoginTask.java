/*
 * Login callback that PresenterCallback uses when buying without a session; its onResult ignores
 * the outcome.
 */
package unnamed;

import org.json.JSONObject;

final class LoginTask extends ViewCallbackBase {
    final PresenterCallback outer;

    LoginTask(PresenterCallback outer, LoginInfo info) {
        super(info);
        this.outer = outer;
    }

    @Override
    public final void onResult(boolean success, String ticket, JSONObject result) {
    }
}
