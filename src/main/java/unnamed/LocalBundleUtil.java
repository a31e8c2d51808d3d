/*
 * Walks the object's top-level keys and stores each value in the Bundle under the same key,
 * choosing the put method by the value's runtime type; a key already in the bundle is overwritten.
 */
package unnamed;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Copies the page's temporary parameters (a flat JSON object) into a fragment's extras.
 */
public final class LocalBundleUtil {

    public static void fill(JSONObject jsonObject, Bundle bundle) {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else {
                // Everything else, such as strings, nested objects, arrays and JSONObject.NULL, is
                // stored as String.valueOf text, so a nested object becomes its JSON text.
                bundle.putString(key, String.valueOf(value));
            }
        }
    }
}
