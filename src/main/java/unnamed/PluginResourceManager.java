/*
 * Process-wide holder for a plugin's loaded Resources and related host state. A PluginLoadTask
 * fills pluginResources, packageName and apkPath and then calls each listener in listeners.
 * Listeners added after a successful load are called immediately by addListener. It also lazily
 * caches the host Resources from context and creates two id lookup tables on first request.
 */
package unnamed;

import android.util.LruCache;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资源管理器
 * <p/>
 * 由host加载并维护plugin的资源，当plugin需要加载资源时，只要实现ResourceReadyListener监听，
 * 将自己添加到本类中的listeners列表
 *
 */
public final class PluginResourceManager {

    private static PluginResourceManager instance;

    /*package*/ Context context;
    /*package*/ Resources hostResources;
    public Resources pluginResources;
    public String pluginId;
    public String packageName;
    /** The host app's package, where resources missing from the plugin are looked up. */
    public String hostPackageName;
    /*package*/ boolean loadFailed = false;
    /*package*/ String apkPath;
    /*package*/ long loadStartTime = 0;
    /*package*/ LruCache<String, Integer> stringIdCache;
    /*package*/ HashMap<String, Integer> idMap;

    private PluginResourceManager() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from creating two managers.
     */
    public static PluginResourceManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PluginResourceManager();
                }
            }
        }
        return instance;
    }

    private static Object LOCK = new Object();

    /**
     * 获取宿主main工程的资源
     *
     * @return 资源类
     */
    public Resources getHostResources() {
        // Returns null until context is set; once it is set, the first call caches the context's
        // Resources and later calls reuse them.
        if (context != null && hostResources == null) {
            hostResources = context.getResources();
        }
        return hostResources;
    }

    /*package*/ List<ResourceReadyListener> listeners;

    /**
     * 添加资源加载成功监听listener
     *
     * @param listener 监听listener
     */
    public void addListener(ResourceReadyListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // A duplicate registration is not added again, but if resources are already loaded the
        // repeated listener is still called once more.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        boolean loaded = !loadFailed && pluginResources != null;
        if (loaded) {
            listener.onResourcesReady();
        }
    }

    /**
     * 删除一个资源加载监听
     *
     * @param listener 监听listener
     */
    public void removeListener(ResourceReadyListener listener) {
        if (listeners != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public LruCache<String, Integer> getStringIdCache() {
        if (stringIdCache == null) {
            // Holds at most 1024 entries; LruCache counts each entry as size 1 by default and
            // evicts the least recently used beyond that.
            stringIdCache = new LruCache<>(1024);
        }
        return stringIdCache;
    }

    public HashMap<String, Integer> getIdMap() {
        if (idMap == null) {
            // 2048 is only the initial capacity; the map grows past it.
            idMap = new HashMap<>(2048);
        }
        return idMap;
    }
}
