/*
 * Copies each top-level key of the object into a new map, with getString's text as the value. An
 * empty object gives an empty map, and a JSONException from getString propagates, so no map is
 * returned.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把JSON对象转成HashMap（值为字符串）。
 */
public final class JsonConverter {

    private JsonConverter() {
    }

    public static HashMap<String, String> convert(JSONObject jsonObject) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }
}
