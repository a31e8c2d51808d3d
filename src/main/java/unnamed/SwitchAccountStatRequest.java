/*
 * Login callback for the account switch: it passes the LoginInfo to JsonCallbackAdapter and does
 * nothing with the result.
 */
package unnamed;

import org.json.JSONObject;

final class SwitchAccountStatRequest extends JsonCallbackAdapter {
    final SwitchAccountListener owner;

    SwitchAccountStatRequest(SwitchAccountListener switchaccountlistener, LoginInfo accountinfo) {
        super(accountinfo);
        owner = switchaccountlistener;
    }

    @Override
    public final void onResult(boolean success, JSONObject jsonObject) {
    }
}
