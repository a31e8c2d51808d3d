package unnamed;

import org.json.JSONObject;

/**
 * Passes a login result on to onResult and drops the message string.
 */
public abstract class JsonCallbackAdapter extends ViewCallbackBase {
    public JsonCallbackAdapter(LoginInfo abstractLoginInfo) {
        super(abstractLoginInfo);
    }

    @Override
    public final void onResult(boolean succeed, String message, JSONObject jsonObject) {
        onResult(succeed, jsonObject);
    }

    public abstract void onResult(boolean succeed, JSONObject jsonObject);
}
