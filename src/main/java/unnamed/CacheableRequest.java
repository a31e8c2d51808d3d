/*
 * Fetches a request's response through the NetworkResult base class, serving it from a shared
 * cache where it can and saving good answers back to it. fetch first tries a forced remote load
 * when the request asks for one. It then looks up a body entry and a header entry under keys built
 * from the request's cache key, and rebuilds a ResultData from a disk hit (type 1) or a memory hit
 * (type 0); every other case goes remote. loadRemote retries failed fetches while retryCount lasts
 * and hands cacheable results to saveCache. Every constructor call reassigns the static cache
 * store from GameRequestManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 用于处理网络请求，并支持对请求结果进行缓存
public final class CacheableRequest extends NetworkResult {
    /**
     * Static and shared by all instances, and each constructor overwrites it, so fetch and
     * saveCache use whatever store the latest construction set.
     */
    private static CacheStore cache = null;
    private Request request = null;
    protected int retryCount = 0;

    public CacheableRequest(Context context, String path, Request request) {
        super(context, path);
        this.request = request;
        // Counts down in loadRemote and is never reset, so a background refresh draws on the same
        // budget; a retry time of 2 allows up to three fetch attempts in total.
        this.retryCount = this.request.getRetryTime();
        cache = GameRequestManager.getInstance().getCacheConfig();
    }

    /**
     * 打开或关闭这个请求的内存缓存和数据缓存
     */
    public final void setCacheEnabled(boolean enabled) {
        // One switch sets both flags; with the memory flag off, fetch skips the cache lookup and
        // the result is not saved.
        request.setMemoryCacheEnabled(enabled);
        request.setDataCacheEnabled(enabled);
    }

    @Override
    public final ResultData fetch() throws RequestException {
        ResultData result;
        // A forced result is returned only if it has a non-empty body; an exception, including the
        // one loadRemote throws when retries run out, or an empty body falls through to the cache
        // path below.
        if (request.isForceRequestEnabled()) {
            try {
                result = loadRemote(request.isMemoryCacheEnabled());
                if (result != null && !result.body.equals("")) {
                    return result;
                }
            } catch (Exception e) {
                Logger.info("Force request failed: %s", e.getMessage());
            }
        }

        // With the memory flag off there is no lookup, and loadRemote(false) does not save the
        // answer.
        if (!request.isMemoryCacheEnabled()) {
            result = loadRemote(false);
        } else {
            // Body and headers are two separate entries whose keys differ only by the "body_" or
            // "header_" prefix, each passed through cache.keyFor.
            String requestCacheKey = cache.keyFor("body_" + request.getCacheKey());
            String headerCacheKey = cache.keyFor("header_" + request.getCacheKey());

            CacheEntry requestCache = cache.load(requestCacheKey, request.getRequestType());
            CacheEntry headerCache = cache.load(headerCacheKey, request.getRequestType());

            // Both entries must exist and be non-empty; a missing header entry forces a remote
            // load even when the body is cached.
            if (requestCache == null || headerCache == null
                    || TextUtils.isEmpty(requestCache.value)
                    || TextUtils.isEmpty(headerCache.value)) {
                result = loadRemote(true);
            } else {
                // A disk entry is served only while the data cache flag is on.
                if (request.isDataCacheEnabled() && requestCache.type == 1) { // 磁盘缓存
                    Logger.info("Hit Disk Cache");
                    // expireTime is compared in seconds; an expired entry is still returned at
                    // once, while a thread-pool task reloads and re-saves it and only logs a
                    // failure.
                    if (requestCache.expireTime < System.currentTimeMillis() / 1000) {
                        ThreadPools.execute(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    loadRemote(true);
                                } catch (RequestException e) {
                                    Logger.error(e);
                                }
                            }
                        });
                    }

                    try {
                        // Headers were stored as a JSON object; if they can't be read back, the
                        // cached body is dropped and the answer is loaded remotely.
                        HashMap<String, String> headers =
                                JsonConverter.convert(new JSONObject(headerCache.value));
                        result = new ResultData(headers, requestCache.value);
                    } catch (Exception e) {
                        Logger.error(e);
                        result = loadRemote(true);
                    }
                } else if (request.isMemoryCacheEnabled() && requestCache.type == 0) { // 内存缓存
                    Logger.info("Hit Memory Cache");
                    try {
                        HashMap<String, String> headers =
                                JsonConverter.convert(new JSONObject(headerCache.value));
                        result = new ResultData(headers, requestCache.value);
                    } catch (Exception e) {
                        Logger.error(e);
                        result = loadRemote(true);
                    }
                } else { // 如果没配置缓存，则刷新
                    // Reached when an entry exists but its type has no matching enabled flag, such
                    // as a disk entry while the data cache flag is off.
                    result = loadRemote(true);
                }
            }
        }
        return result;
    }

    private void saveCache(ResultData result) {
        final int requestHashCode = request.hashCode();
        final int cacheTime = request.getCacheTime();
        final String requestCacheKey = cache.keyFor("body_" + request.getCacheKey());
        final String headerCacheKey = cache.keyFor("header_" + request.getCacheKey());

        // Both entries use the request's cache time; the last argument tells the store whether to
        // keep them in the data (disk) cache too.
        cache.store(requestCacheKey, result.body, cacheTime, request.getRequestType(),
                request.isDataCacheEnabled());

        // The entry under the null key is moved to "status" because org.json keys must be strings;
        // on a later hit it comes back under "status".
        Map<String, String> headersMap = new HashMap<String, String>(result.headers);
        headersMap.put("status", headersMap.get(null));
        headersMap.remove(null);
        cache.store(headerCacheKey, (new JSONObject(headersMap)).toString(), cacheTime,
                request.getRequestType(), request.isDataCacheEnabled());
    }

    private ResultData loadRemote(boolean cacheable) throws RequestException {
        // The loop repeats only after a failed fetch while retries remain; otherwise the first
        // pass returns or throws.
        while (true) {
            ResultData data = null;
            try {
                data = super.fetch();
            } catch (RequestException e) {
                // 还有重试次数则重新请求
                if (retryCount > 0) {
                    retryCount--;
                    continue;
                }
            }

            // Reached when fetch threw with no retries left or gave back null; the original
            // exception is not passed on.
            if (data == null) {
                throw new RequestException();
            }

            ApiResponse response = new ApiResponse(data.body);
            // Only non-empty bodies are saved: a body whose parsed id is null is saved as is, and
            // one with an id only when its code equals 2000000.
            if (cacheable && !data.body.equals("")) {
                if (response.id == null) {
                    saveCache(data);
                } else if (response.getCode() == 2000000) {
                    saveCache(data);
                }
            }

            return data;
        }
    }
}
