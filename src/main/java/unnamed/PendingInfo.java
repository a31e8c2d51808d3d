/*
 * Mutable pair of a count and a timestamp, with no behavior.
 */
package unnamed;

public final class PendingInfo {
    public int count;

    public long timestamp;
}
