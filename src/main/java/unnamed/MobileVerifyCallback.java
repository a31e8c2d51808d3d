/*
 * A single-method callback that receives a success flag, a message text and a JSONObject together.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Callback carrying the outcome, a message and the raw JSON data.
 */
public interface MobileVerifyCallback {
    void onResult(boolean success, String message, JSONObject data);
}
