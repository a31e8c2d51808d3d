/*
 * Caches values per string key and serves them both to one-shot callbacks and to long-lived
 * observers. loadModelInfo answers a memory hit at once. If callbacks are already queued for the
 * key, the request joins them; otherwise it runs a LoadModelRunnable that reads local data and
 * fetches when needed. Fetch results come back through FetchResultCallback to handleFetchResult,
 * which drains the key's queued callbacks via invokeCallbacks and may call onDataUpdated.
 * Observers registered with addListener are told separately through notifyDataChanged.
 */
package unnamed;

import android.util.LruCache;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractCacheModel<T> {
    public final boolean debug;
    protected Map<String, List<ModelObserver<T>>> listeners;
    /**
     * LruCache counts each entry as size 1 unless sizeOf is overridden, so this holds 64 values;
     * PostLoadRunnable fills it after local loads.
     */
    protected final LruCache<String, T> memoryCache;
    /**
     * A key present here marks a load in flight, and invokeCallbacks removes the whole list when
     * results arrive.
     */
    protected final ConcurrentHashMap<String, List<ModelCallback<T>>> pendingCallbacks;
    public final String tag;

    protected abstract void onDataUpdated(T t);

    protected String getTag() {
        return "AbsCacheModel";
    }

    private AbstractCacheModel() {
        // getTag is called during construction, so an override runs before the subclass's own
        // fields are set and must not read them.
        this.tag = getTag();
        this.debug = Logger.isDebug();
        this.memoryCache = new LruCache<>(64);
        this.pendingCallbacks = new ConcurrentHashMap<>();
        this.listeners = new HashMap();
    }

    protected AbstractCacheModel(byte b) {
        this();
    }

    public final void addListener(String key, ModelObserver<T> modelObserver) {
        List<ModelObserver<T>> list = this.listeners.get(key);
        if (list == null) {
            list = new ArrayList();
            this.listeners.put(key, list);
        }
        if (!list.contains(modelObserver)) {
            list.add(modelObserver);
        }
    }

    public final void removeListener(String key, ModelObserver<T> modelObserver) {
        List<ModelObserver<T>> list = this.listeners.get(key);
        if (list != null) {
            list.remove(modelObserver);
            if (list.isEmpty()) {
                this.listeners.remove(key);
            }
        }
    }

    protected final void notifyDataChanged(String key, T t) {
        ThreadPools.postToMain(new NotifyDataRunnable(this, key, t));
    }

    protected final void loadModelInfo(ModelLoader<T> modelLoader, boolean refresh, ModelCallback<T> modelCallback) {
        if (modelLoader.shouldSkip()) {
            dispatchCallback(null, false, modelCallback);
        } else {
            String key = modelLoader.getKey();
            T t = this.memoryCache.get(key);
            // A hit is passed to the callback at once with success false. With refresh, the same
            // callback is queued again and a fetch follows, so it is called a second time when the
            // fetch answers, then with success true.
            if (t != null) {
                if (this.debug) {
                    Log.d(this.tag, String.format("loadModelInfo # hit memory cache by key: %s", key));
                }
                dispatchCallback(t, false, modelCallback);
                if (refresh) {
                    addCallback(key, modelCallback);
                    fetchModelInfo(modelLoader, true, true);
                }
            } else if (this.pendingCallbacks.containsKey(key)) {
                if (this.debug) {
                    Log.d(this.tag, "loadModelInfo # last request still in process, wait > " + key);
                }
                addCallback(key, modelCallback);
            } else {
                // A null callback is not queued, so such a load leaves no pending entry, and a
                // second load for the key starts its own runnable.
                addCallback(key, modelCallback);
                ThreadPools.execute(new LoadModelRunnable(this, modelLoader, key, refresh));
            }
        }
    }

    final void fetchModelInfo(ModelLoader<T> modelLoader, boolean hasCachedData, boolean refresh) {
        String key = modelLoader.getKey();
        if (this.debug) {
            Log.d(this.tag, String.format("fetchModelInfo # try fetch from executor: %s", key));
        }
        modelLoader.fetch(refresh, new FetchResultCallback(this, key, hasCachedData, refresh));
    }

    /**
     * With both flags true, as after a refreshed memory hit, callbacks get onSuccess, and
     * onDataUpdated runs only for a non-null value unequal by equals to the cached one. With no
     * cached data, callbacks get success false and onDataUpdated always runs, even for null.
     */
    protected final void handleFetchResult(String key, boolean hasCachedData, boolean refresh, T t) {
        if (hasCachedData) {
            if (refresh) {
                if (this.debug) {
                    Log.d(this.tag, "handleFetchResult > invokeCallbacks > onDataUpdated > " + key);
                }
                invokeCallbacks(key, t, true);
                T cachedValue = this.memoryCache.get(key);
                if (t != null && cachedValue != null && !cachedValue.equals(t)) {
                    onDataUpdated(t);
                    return;
                }
                return;
            }
            if (this.debug) {
                Log.d(this.tag, "handleFetchResult > can not be run here > " + key);
            }
            invokeCallbacks(key, t, false);
            return;
        }
        if (this.debug) {
            Log.d(this.tag, "handleFetchResult > invokeCallbacks > onDataLoaded & updateGroupModel > " + key);
        }
        invokeCallbacks(key, t, false);
        onDataUpdated(t);
    }

    private void addCallback(String key, ModelCallback<T> modelCallback) {
        if (modelCallback != null) {
            List<ModelCallback<T>> list = this.pendingCallbacks.get(key);
            if (list == null) {
                list = new ArrayList<>();
                this.pendingCallbacks.put(key, list);
            }
            list.add(modelCallback);
        }
    }

    protected final void invokeCallbacks(String key, T t, boolean success) {
        if (this.debug) {
            Log.d(this.tag, String.format("invokeCallbacks > key %s", key));
        }
        if (this.pendingCallbacks.containsKey(key)) {
            // The list is removed before dispatching, so a callback added during the loop starts a
            // new list for the key instead of being called now.
            List<ModelCallback<T>> callbacks = this.pendingCallbacks.remove(key);
            if (callbacks != null) {
                int size = callbacks.size();
                if (this.debug) {
                    Log.d(this.tag, String.format("invokeCallbacks > start loop callbacks: %d", Integer.valueOf(size)));
                }
                for (int i = 0; i < size; i++) {
                    dispatchCallback(t, success, callbacks.get(i));
                }
            }
        }
        if (this.debug) {
            Log.d(this.tag, "invokeCallbacks > end > " + key);
        }
    }

    private static void dispatchCallback(Object data, boolean success, ModelCallback modelCallback) {
        if (modelCallback != null) {
            if (success) {
                modelCallback.onSuccess(data);
            } else {
                modelCallback.onError(data);
            }
        }
    }

    /**
     * Subclasses must sit in this package to implement the package-private methods; loadData runs
     * synchronously on the runnable's thread, while fetch answers through ResultCallback.
     */
    public static abstract class ModelLoader<T> {

        public interface ResultCallback<T> {
            void onResult(T t);
        }

        abstract void fetch(boolean refresh, ResultCallback<T> resultCallback);

        abstract String getKey();

        abstract T loadData();

        abstract boolean shouldSkip();

        ModelLoader() {
        }
    }
}
