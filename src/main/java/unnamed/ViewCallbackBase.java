package unnamed;

import org.json.JSONObject;

/**
 * Base for result handlers that carry account information along.
 */
public abstract class ViewCallbackBase {
    protected AccountInfo callback;

    public ViewCallbackBase(AccountInfo accountInfo) {
        this.callback = accountInfo;
    }

    public final AccountInfo getCallback() {
        return callback;
    }

    /**
     * Gets the success flag together with the raw JSON and its parsed form.
     */
    public abstract void onResult(boolean success, String json, JSONObject jo);
}
