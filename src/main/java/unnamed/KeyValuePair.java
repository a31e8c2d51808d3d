/*
 * Immutable holder: the three final fields are set once in the constructor and read directly, with
 * no checks on null or type.
 */
package unnamed;

/**
 * One stored setting: its key, its value as text and the type tag it was written with
 * (SimpleDataManager.TYPE_*).
 */
public final class KeyValuePair {

    public final String key;

    public final String value;

    public final String type;

    public KeyValuePair(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
