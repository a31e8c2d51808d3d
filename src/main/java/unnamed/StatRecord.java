/*
 * Row model for one stored stat batch. data holds the encrypted or packed JSON bytes, and priority
 * holds the value sendStats filters on.
 */
package unnamed;

public final class StatRecord {
    public int id;
    public byte[] data;
    public int priority;
    public long timestamp;
    public int extraInt;
    public String extraString;

    /**
     * saveStatData fills only these four fields, so the two extra fields keep their defaults of 0
     * and null.
     */
    public StatRecord(int id, byte[] data, int priority, long timestamp) {
        this.id = id;
        this.data = data;
        this.priority = priority;
        this.timestamp = timestamp;
    }

    public StatRecord(int id, byte[] data, int priority, long timestamp, int extraInt, String extraString) {
        this(id, data, priority, timestamp);
        this.extraInt = extraInt;
        this.extraString = extraString;
    }
}
