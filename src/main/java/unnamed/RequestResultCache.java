/*
 * A contract for a cache keyed by RequestParams. Lookups return a CacheValue wrapper so that a
 * cached null can be told apart from a miss.
 */
package unnamed;

/**
 * Cache of request results.
 */
public interface RequestResultCache {

    /**
     * Get a value, if present, for {@code request}
     */
    <T> CacheValue<T> getCached(RequestParams request, Class type);

    /**
     * Remove a value, if present, for {@code request}
     */
    void remove(RequestParams request);

    /**
     * Put a value for {@code request}
     */
    void put(RequestParams request, Object result);

    /**
     * The no-argument form means "not present"; only the one-argument constructor sets present,
     * even when value is null.
     */
    final class CacheValue<T> {

        T value;
        /**
         * A hit is shown by present, not by value, so callers check present before they read
         * value.
         */
        boolean present;

        public CacheValue() {
        }

        public CacheValue(T value) {
            this.value = value;
            this.present = true;
        }
    }
}
