/*
 * Plain holder of one log entry: name, value, numeric code and time.
 */
package unnamed;

public final class AccountLogEntry {
    public String value;
    public int code;
    public long time;
    public String name;
}
