package unnamed;

import org.json.JSONObject;

/**
 * Passes a login result on to onJsonResult and drops the message string.
 */
public abstract class JsonCallbackAdapter extends LoginResultCallback {
    public JsonCallbackAdapter(LoginInfo abstractLoginInfo) {
        super(abstractLoginInfo);
    }

    @Override
    public final void onResult(boolean succeed, String message, JSONObject jsonObject) {
        onJsonResult(succeed, jsonObject);
    }

    public abstract void onJsonResult(boolean succeed, JSONObject jsonObject);
}
