/*
 * Clamps an int to the inclusive range min..max, so clamp(15, 0, 10) gives 10.
 */
package unnamed;

public final class MathUtils {
    public static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
