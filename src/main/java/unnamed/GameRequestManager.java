/*
 * Process-wide entry point for sending requests: a lazily created singleton RequestManager bound
 * to the application context and RequestTaskFactory. It also lazily builds one shared CacheStore
 * whose data cache TTL is 2 * 24 * 3600 = 172800 and whose key prefix is "request_".
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 数据请求入口，请求时统一通过这个类发送请求；
 */
public final class GameRequestManager extends RequestManager {


    private static GameRequestManager instance;
    private static CacheStore cacheConfig;

    /**
     * Singleton ，线程安全
     */
    public synchronized static GameRequestManager getInstance() {
        if (instance == null) {
            instance = new GameRequestManager(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    private GameRequestManager(Context context) {
        super(context, RequestTaskFactory.getInstance(context));
    }

    public static CacheStore getCacheConfig() {
        if (cacheConfig == null) {
            cacheConfig = new CacheStore();
            cacheConfig.dataCache.setTtl(2 * 24 * 3600);   // 缓存2天
            cacheConfig.prefix = "request_";
        }
        return cacheConfig;
    }
}
