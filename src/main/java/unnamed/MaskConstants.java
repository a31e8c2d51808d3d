/*
 * Holds only int constants. AnchorPosition numbers the four sides clockwise from left, 0 through
 * 3.
 */
package unnamed;

/**
 * Constants of the guide mask (MaskFrameLayout).
 */
public final class MaskConstants {

    /**
     * Where a hint icon is placed beside the highlighted target.
     */
    public static final class AnchorPosition {
        public static final int LEFT = 0;
        public static final int TOP = 1;
        public static final int RIGHT = 2;
        public static final int BOTTOM = 3;
    }
}
