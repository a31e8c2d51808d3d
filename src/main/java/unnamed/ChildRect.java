/*
 * Holds one list child's vertical bounds and adapter position for an exposure check.
 */
package unnamed;

public final class ChildRect {
    public int bottom;
    public int position;
    public int top;
}
