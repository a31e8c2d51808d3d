/*
 * Minimal string key-value contract that per-process stores such as MainProcessPrefs fulfil.
 */
package unnamed;

/**
 * key value pairs
 */
public interface SharedPrefs {

    String getString(String key, String defValue);

    void putString(String key, String value);
    
    void remove(String key);
}
