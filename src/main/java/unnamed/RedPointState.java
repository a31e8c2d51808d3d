/*
 * Badge state for one float window tab: its last count and whether its badge is on.
 */
package unnamed;

public final class RedPointState {
    int noteCount;
    boolean hasNewRedPoint;
}
