package unnamed;

/**
 * 参数检查：不满足时抛出异常，满足时原样返回参数。
 */
public final class Check {

    private Check() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T notNull(T value, String message) {
        return checkNotNull(value, message);
    }

    public static <T> T check(T value) {
        return checkNotNull(value);
    }
}
