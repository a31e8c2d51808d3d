/*
 * Parses a JS call description: clz and method become strings, and args is optional.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsMethodCall {
    String className;
    String methodName;
    JSONObject args;

    public JsMethodCall(JSONObject json) {
        try {
            this.className = json.get("clz").toString();
            this.methodName = json.get("method").toString();
            if (json.has("args")) {
                this.args = json.getJSONObject("args");
            }
        } catch (JSONException e) {
            // If clz or method is missing the exception is only logged, and any field not yet set
            // stays null.
            Logger.warn(e);
        }
    }
}
