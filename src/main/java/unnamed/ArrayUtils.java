/*
 * Static helpers for primitive-array containers: shared empty arrays, capacity rounding to a power
 * of two minus 12 bytes, null-tolerant equality, and binary searches over the sorted prefix of an
 * int or long array.
 */
package unnamed;

public final class ArrayUtils {
    static final int[] EMPTY_INTS;
    static final long[] EMPTY_LONGS;
    static final Object[] EMPTY_OBJECTS;

    static {
        EMPTY_INTS = new int[0];
        EMPTY_LONGS = new long[0];
        EMPTY_OBJECTS = new Object[0];
    }

    /**
     * Rounds an element count up via idealBytesSize. For example, need 10 is 40 bytes, the first
     * fitting size is 64 - 12 = 52, and 52 / 4 gives 13 ints.
     */
    public static int idealIntArraySize(int need) {
        return ArrayUtils.idealBytesSize(need * 4) / 4;
    }

    /**
     * Same rounding for 8-byte elements: need 10 is 80 bytes, rounded to 128 - 12 = 116, and 116 /
     * 8 truncates to 14.
     */
    public static int idealLongArraySize(int need) {
        return ArrayUtils.idealBytesSize(need * 8) / 8;
    }

    /**
     * Returns the smallest 2^i - 12, trying i from 4 upward, that is at least need; if none fits,
     * need is returned unchanged.
     */
    private static int idealBytesSize(int need) {
        int i = 4;
        while (i < 32) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
            ++i;
        }
        return need;
    }

    /**
     * True when both references are the same, including both null, or when first.equals(second); a
     * null first with a non-null second gives false.
     */
    public static boolean equal(Object first, Object second) {
        if (first == second) {
            return true;
        }
        if (first != null && first.equals(second)) {
            return true;
        }
        return false;
    }

    /**
     * Searches the first size elements, which must be in ascending order. Returns the index of a
     * match (any one of several duplicates), or ~insertionPoint when absent. For {1, 3, 5} and
     * value 4, lo ends at 2 and the result is ~2 = -3.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // >>> binds looser than +, so this is (lo + hi) >>> 1; the unsigned shift keeps the
            // midpoint non-negative even if the sum overflows int.
            int mid = lo + hi >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
                continue;
            }
            if (midVal <= value) {
                return mid;
            }
            hi = mid - 1;
        }
        return ~lo;
    }

    /**
     * Long-array twin of binarySearchInts, with the same sorted-prefix precondition and
     * ~insertionPoint result.
     */
    static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = lo + hi >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
                continue;
            }
            if (midVal <= value) {
                return mid;
            }
            hi = mid - 1;
        }
        return ~lo;
    }
}
