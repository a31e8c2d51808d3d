/*
 * Relays phone-binding results to the SecurityCallback held by the BindPhoneAction, and drops them
 * when that callback is null.
 */
package unnamed;

import org.json.JSONObject;

final class BindResultForwarder implements SecurityCallback {
    final BindPhoneAction action;

    BindResultForwarder(final BindPhoneAction bindPhoneAction) {
        this.action = bindPhoneAction;
    }

    @Override
    public final void onResult(final boolean isSuccess, final String msg, final JSONObject data) {
        if (this.action.callback != null) {
            this.action.callback.onResult(isSuccess, msg, data);
        }
    }
}
