/*
 * Mutable pair of long values, start and end, both zero initially.
 */
package unnamed;

public final class TimeSpan {
     public long start;

     public long end;


     public TimeSpan() {
        this.start = 0L;
        this.end = 0L;
    }
}
