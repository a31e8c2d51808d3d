/*
 * Turns the query list into the callback's result. The callback is read from the owning
 * CacheQueryTask when run executes, and a list of size zero arrives as null.
 */
package unnamed;

import java.util.List;

/**
 * Delivers the cache result on the main thread.
 */
final class CacheQueryResultDelivery implements Runnable {

    final CacheQueryTask owner;
    final List result;

    CacheQueryResultDelivery(CacheQueryTask runnable, List queryList) {
        this.owner = runnable;
        this.result = queryList;
    }

    @Override
    public final void run() {
        // Empty and failed queries are both reported as null, so callers test only for null.
        owner.callback.onSuccess(result == null || result.size() <= 0 ? null : result);
    }
}
