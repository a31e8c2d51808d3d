/*
 * Abstract result callback that holds the LoginInfo given at construction. Subclasses receive a
 * success flag and the response as both a JSON string and a parsed object.
 */
package unnamed;

import org.json.JSONObject;

public abstract class ViewCallbackBase {
    protected LoginInfo callback;

    public ViewCallbackBase(LoginInfo accountInfo) {
        this.callback = accountInfo;
    }

    public final LoginInfo getCallback() {
        return callback;
    }

    public abstract void onResult(boolean success, String json, JSONObject jo);
}
