/*
 * JSONObject lookups that return a default instead of throwing when the object is null, the key is
 * absent or the value cannot be read as the wanted type.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil
{
    public static String optString(final JSONObject json, final String key, final String defaultValue) {
        String result = defaultValue;
        if (json != null && json.has(key)) {
            try {
                final String value = json.getString(key);
                // The literal text "null" in any letter case, including JSONObject.NULL whose
                // string form is "null", falls back to defaultValue.
                if (!value.equalsIgnoreCase("null")) {
                    result = value;
                }
            }
            catch (JSONException jsonexception) {}
        }
        return result;
    }
    
    public static JSONArray optJSONArray(final JSONObject json, final String key) {
        if (json != null && json.has(key)) {
            try {
                return json.getJSONArray(key);
            }
            catch (JSONException jsonexception) {}
        }
        // Null covers a null json, a missing key and a value that is not an array.
        return null;
    }
}
