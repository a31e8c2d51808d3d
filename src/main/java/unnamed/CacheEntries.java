/*
 * Keeps one main-thread singleton that groups cached objects by the hash code of their class and
 * indexes observers by each object's generalCacheKey. register replaces an object whose key
 * matches one already in its class's list, and adds the observer under that key only once.
 * removeObserver drops the observer and removes the key entry when no observers remain. Every
 * entry point calls checkThread first, which is what lets getInstance create the instance lazily
 * without locking.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内存中的数据对象缓存：同一个key（generalCacheKey）的对象更新时通知注册的观察者。只在主线程使用。
 */
public final class CacheEntries {

    /**
     * 可缓存的数据对象
     */
    public interface Cacheable {
        String generalCacheKey();

        /**
         * @return 与缓存中的对象相同时为false，内容有变化时为true
         */
        boolean compareWithCache(Cacheable cacheable);
    }

    /**
     * 缓存对象变化的观察者
     */
    public interface MessageObserver {
        void onEvent(Object data);
    }

    private static CacheEntries instance;

    /**
     * 按对象类别（class的hashCode）分组的缓存对象
     */
    final HashMap<Integer, List<Cacheable>> cacheables = new HashMap<Integer, List<Cacheable>>();

    /**
     * 按generalCacheKey登记的观察者
     */
    final HashMap<String, List<MessageObserver>> listeners = new HashMap<String, List<MessageObserver>>();

    public static CacheEntries getInstance() {
        checkThread();
        if (instance == null) {
            instance = new CacheEntries();
        }
        return instance;
    }

    static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("CacheEntries must be used on the main thread");
        }
    }

    /**
     * A null key never matches, so every registration of an object with a null key adds a new list
     * entry instead of replacing one.
     */
    static Cacheable findSame(Cacheable cacheable, List<Cacheable> list) {
        String key = cacheable.generalCacheKey();
        for (Cacheable item : list) {
            if (key != null && key.equals(item.generalCacheKey())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 缓存对象，并登记它的观察者
     */
    public final void register(Cacheable cacheable, MessageObserver observer) {
        checkThread();
        // Registering two objects of the same class with key "a" leaves a list of size one that
        // holds the later object.
        int typeKey = cacheable.getClass().hashCode();
        List<Cacheable> list = cacheables.get(typeKey);
        if (list == null) {
            list = new ArrayList<Cacheable>();
            cacheables.put(typeKey, list);
        }
        Cacheable same = findSame(cacheable, list);
        if (same != null) {
            list.remove(same);
        }
        list.add(cacheable);
        String key = cacheable.generalCacheKey();
        List<MessageObserver> observers = listeners.get(key);
        if (observers == null) {
            observers = new ArrayList<MessageObserver>();
            listeners.put(key, observers);
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Only the observer is removed; the cached object stays in its list.
     */
    public final void removeObserver(Cacheable cacheable, MessageObserver observer) {
        checkThread();
        List<MessageObserver> observers = listeners.get(cacheable.generalCacheKey());
        if (observers != null) {
            observers.remove(observer);
            if (observers.isEmpty()) {
                listeners.remove(cacheable.generalCacheKey());
            }
        }
    }
}
