/*
 * Receives the outcome of a security operation: a success flag, a message and any JSON data.
 */
package unnamed;

import org.json.JSONObject;

public interface SecurityCallback {
    void onResult(boolean isSuccess, String msg, JSONObject data);
}
