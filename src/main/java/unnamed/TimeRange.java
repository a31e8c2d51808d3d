/*
 * Mutable pair of start and end times, with no check between them.
 */
package unnamed;

public final class TimeRange {

    public long start;

    public long end;

}
