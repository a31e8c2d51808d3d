/*
 * Applies one Cacheable to CacheEntries on the main thread and tells observers when the cached set
 * changed. Entries are grouped by the object's class hash code. Within a group, findSame finds the
 * matching entry; the new object is then added, swapped in when compareWithCache reports a
 * difference, or left alone. Only a change notifies the observers registered under the object's
 * generalCacheKey.
 */
package unnamed;

import java.util.List;

final class CacheUpdateRunnable implements Runnable {

    final BaseRequestTask requestTask;

    final CacheEntries.Cacheable listener;

    CacheUpdateRunnable(BaseRequestTask requestTask, CacheEntries.Cacheable cacheable) {

        this.requestTask = requestTask;

        this.listener = cacheable;
    }

    @Override
    public final void run() {

        CacheEntries cacheEntries = CacheEntries.getInstance();
        CacheEntries.Cacheable cacheable = listener;
        CacheEntries.checkThread();
        int typeKey = cacheable.getClass().hashCode();
        List<CacheEntries.Cacheable> cachedList = cacheEntries.cacheables.get(typeKey);
        boolean changed;
        // When there is no list yet for this class, the object is not cached and no observer is
        // told.
        if (cachedList != null) {
            CacheEntries.Cacheable cached = CacheEntries.findSame(cacheable, cachedList);
            if (cached == null) {
                cachedList.add(cacheable);
                changed = true;
            } else if (!cached.compareWithCache(cacheable)) {
                // 缓存内容有变化时替换旧对象
                cachedList.remove(cached);
                // The new object is appended, so a replaced entry moves to the end of the list.
                cachedList.add(cacheable);
                changed = true;
            } else {
                changed = false;
            }
        } else {
            changed = false;
        }

        if (changed) {
            CacheEntries.checkThread();
            String cacheKey = cacheable.generalCacheKey();
            if (cacheEntries.listeners.containsKey(cacheKey)) {
                List<CacheEntries.MessageObserver> keyListeners = cacheEntries.listeners.get(cacheKey);
                if (keyListeners != null) {
                    // Size is read once before the loop, so observers added during dispatch are
                    // not called this round.
                    int size = keyListeners.size();
                    for (int i = 0; i < size; i++) {
                        keyListeners.get(i).onEvent(cacheable);
                    }
                }
            }
        }
    }

}
