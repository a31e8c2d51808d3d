/*
 * A small string-keyed bag of values; put returns this so calls chain, and get returns null for
 * absent keys.
 */
package unnamed;

import java.util.HashMap;

public class ParamMap {
    HashMap<String, Object> params = new HashMap<String, Object>();

    public final Object get(String key){
        return params.get(key);
    }

    public ParamMap put(String key, Object value){
        params.put(key, value);
        return this;
    }
}
