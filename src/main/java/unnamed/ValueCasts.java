/*
 * Unboxes loosely typed map values, returning 0 when the value is null or of another boxed type.
 */
package unnamed;

public final class ValueCasts {
    /**
     * An Integer passes through, but a Long such as 5L gives 0, not 5.
     */
    public static int toInt(Object value) {
        Integer valueInteger = 0;
        if ((value instanceof Integer) && (value != null)) {
            valueInteger = (Integer) value;
        }
        return valueInteger;
    }

    public static long toLong(Object value) {
        Long valueLong = 0L;
        if ((value instanceof Long) && (value != null)) {
            valueLong = (Long) value;
        }
        return valueLong;
    }
}
